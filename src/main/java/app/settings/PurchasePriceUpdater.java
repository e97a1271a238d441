/*
 * Fills the in-app purchase screen with store prices once a billing query has returned, and shows
 * an error instead when the query failed or returned no products. The run method merges the two
 * product lists and walks them once. For each product it pulls a display price, and the product id
 * picks which purchase row to fill, hide or mark as owned, based on the current subscription
 * period and tier. Monthly and yearly prices gathered during that pass feed two discount badges
 * computed after the loop, so the badges do not depend on list order. It ends by hiding the
 * progress view and revealing the content.
 */
package app.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

import java.util.ArrayList;
import java.util.List;

import billing.BillingStatus;
import app.billing.PriceInfo;
import app.billing.PricingOffer;
import app.billing.PurchaseHistory;
import catalog.ProductList;
import app.common.DelegateWrapper;
import app.license.LicenseTier;
import app.license.SubscriptionPeriod;
import app.fileselector.IconClickListener;

public final class PurchasePriceUpdater implements Runnable {
    public final BillingStatus state;
    public final List products;
    public final LicenseTier tier;
    public final SubscriptionPeriod period;
    public final ProductList extraProducts;
    public final DelegateWrapper host;

    public PurchasePriceUpdater(DelegateWrapper host, BillingStatus state, List products, ProductList extraProducts, SubscriptionPeriod period, LicenseTier tier) {
        this.host = host;
        this.state = state;
        this.products = products;
        this.extraProducts = extraProducts;
        this.period = period;
        this.tier = tier;
    }

    @Override
    public void run() {
        // host.target must be a SettingsInApp or the cast throws; every view lookup below goes
        // through it, so this has to run on the thread that owns those views.
        final SettingsInApp self = (SettingsInApp) host.target;
        int responseCode = state.responseCode;
        // A response code of zero is the only one treated as success; any other code is passed
        // straight to showError.
        if (responseCode == 0) {
            // Copying into a new list keeps the addAll below from changing the caller's products
            // list.
            List<PurchaseHistory> productList = new ArrayList<>(this.products);
            productList.addAll(this.extraProducts.items);

            // When both lists are empty there is nothing to show, and that is reported with the
            // fixed code 1002 rather than the billing response code.
            if (productList.isEmpty())
                self.showError(1002);
            else {
                // These hold digits-and-dots price strings; one stays empty when its product is
                // missing or its price lookup fails, which later hides the matching discount
                // badge.
                String monthPro = "", yearPro = "";
                String monthMil = "", yearMil = "";

                for (PurchaseHistory pricingItem : productList) {
                    final String identifier = pricingItem.productId;
                    // Stays empty if the price lookup below throws, so a row may show a blank
                    // price while the loop carries on.
                    String formattedPrice = "";

                    try {
                        // One-time products take the price of their single offer; subscriptions
                        // take the first pricing phase of the last offer in the list; any other
                        // type leaves the price empty.
                        String type = pricingItem.productType;
                        if (type.equals("inapp"))
                            formattedPrice = pricingItem.getOneTimeOffer().price;
                        else if (type.equals("subs")) {
                            List pricingOfferList = pricingItem.offers;
                            formattedPrice = ((PriceInfo) ((PricingOffer) pricingOfferList.get(pricingOfferList.size() - 1)).pricingPhases.list.get(0)).formattedPrice;
                            // Hidden once any subscription price resolves; it runs after the
                            // assignment, so a throwing lookup leaves the area as it was.
                            self.findViewById(R.id.trialArea).setVisibility(View.GONE);
                        }
                    } catch (Throwable ignore) {
                    }

                    // Each product block has its own catch, so one failing lookup or cast cannot
                    // stop the rows for the other products.
                    try {
                        if (identifier.equals("com.renneza.ishredder.lifetime.mil")) {
                            TextView pricePurchase = self.findViewById(R.id.mLGOVPrice);
                            // The lifetime MIL row shows the owned label only when exactly that
                            // licence is current.
                            if (this.period == SubscriptionPeriod.Lifetime && this.tier == LicenseTier.MIL) {
                                pricePurchase.setText(self.getString(R.string.already_owned));
                            } else {
                                // One-element array holding the item the click listener will buy;
                                // the loop below swaps in the upgrade product when lifetime PRO is
                                // already held.
                                final PurchaseHistory[] purchasedPrice = {pricingItem};
                                SharedPreferences pref = (SharedPreferences) self.preferenceStore.target;
                                ArrayList purchases = new ArrayList<>();
                                String SKUs = pref.getString("sku_list", "");
                                // stored SKUs are joined with a three-character separator
                                if (!SKUs.isEmpty()) {
                                    // Splits the stored list at each separator; for example "a",
                                    // separator, "b" yields "a" then "b". The isEmpty guard keeps
                                    // an empty preference from adding one empty entry.
                                    int position = 0;
                                    while (true) {
                                        int lastPosition = SKUs.indexOf("‚‗‚", position);
                                        if (lastPosition == -1) {
                                            purchases.add(SKUs.substring(position));
                                            break;
                                        }
                                        purchases.add(SKUs.substring(position, lastPosition));
                                        // Adding 3 moves past the separator so it is not included
                                        // at the start of the next entry.
                                        position = lastPosition + 3;
                                    }
                                }

                                // Lifetime PRO counts as held if either the stored SKU list has it
                                // or the current licence is lifetime PRO, but only while isPremium
                                // is set.
                                if (self.isPremium && (purchases.contains("com.renneza.ishredder.lifetime.pro") || (this.period == SubscriptionPeriod.Lifetime && this.tier == LicenseTier.PRO))) {
                                    for (PurchaseHistory _p : productList) {
                                        if (_p.productId.equals("com.renneza.ishredder.lifetime.upgradepro2mil")) {
                                            purchasedPrice[0] = _p;
                                            ((TextView) self.findViewById(R.id.mBuySubLGOVTitle)).setText(R.string.inApp_product_lifetime_upgrade);
                                            // The upgrade price replaces the full lifetime price
                                            // in what the setText below displays.
                                            formattedPrice = _p.getOneTimeOffer().price;
                                            break;
                                        }
                                    }
                                }

                                pricePurchase.setText(formattedPrice);
                                ((RelativeLayout) self.findViewById(R.id.mBuySubLGOV)).
                                        setOnClickListener(new IconClickListener(self, 8, purchasedPrice));
                                TextView discountLifetimeGov = self.findViewById(R.id.mLGOVDiscount);
                                discountLifetimeGov.setText(self.getString(R.string.unlimited));
                                discountLifetimeGov.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        if (identifier.equals("com.renneza.ishredder.lifetime.pro")) {
                            TextView pricePurchase = self.findViewById(R.id.mLPrice);
                            // As with the MIL row, only an exact lifetime PRO licence shows as
                            // owned; otherwise the row gets the price and a buy listener.
                            if (this.period == SubscriptionPeriod.Lifetime && this.tier == LicenseTier.PRO) {
                                pricePurchase.setText(self.getString(R.string.already_owned));
                            } else {
                                pricePurchase.setText(formattedPrice);
                                ((RelativeLayout) self.findViewById(R.id.mBuySubL)).
                                        setOnClickListener(new PurchaseClickListener(self, pricingItem, 0));
                                TextView discountLifetimePro = self.findViewById(R.id.mLDiscount);
                                discountLifetimePro.setText(self.getString(R.string.unlimited));
                                discountLifetimePro.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        if (identifier.equals("com.renneza.ishredder.year.mil")) {
                            // Strips everything but digits and dots, so "$39.99" becomes "39.99"
                            // for the discount maths, while the row still displays the full
                            // formatted string.
                            yearMil = formattedPrice.replaceAll("[^\\d.]", "");
                            // The yearly MIL row is hidden only for a current yearly MIL licence.
                            if (this.period == SubscriptionPeriod.Year && this.tier == LicenseTier.MIL) {
                                ((LinearLayout) self.findViewById(R.id.mBuySubYGOV).getParent()).setVisibility(View.GONE);
                            } else {
                                ((LinearLayout) self.findViewById(R.id.mBuySubYGOV).getParent()).setVisibility(View.VISIBLE);
                                ((TextView) self.findViewById(R.id.mYGOVPrice)).setText(formattedPrice);
                                self.findViewById(R.id.mBuySubYGOV).setOnClickListener(new PurchaseClickListener(self, pricingItem, 1));
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        if (identifier.equals("com.renneza.ishredder.year.pro")) {
                            yearPro = formattedPrice.replaceAll("[^\\d.]", "");
                            // Hidden for a current yearly PRO licence, and also when a premium
                            // lifetime PRO licence is active.
                            if ((this.period == SubscriptionPeriod.Year && this.tier == LicenseTier.PRO) || (self.isPremium && this.period == SubscriptionPeriod.Lifetime && this.tier == LicenseTier.PRO)) {
                                ((LinearLayout) self.findViewById(R.id.mBuySubY).getParent()).setVisibility(View.GONE);
                            } else {
                                ((LinearLayout) self.findViewById(R.id.mBuySubY).getParent()).setVisibility(View.VISIBLE);
                                ((TextView) self.findViewById(R.id.mYPrice)).setText(formattedPrice);
                                self.findViewById(R.id.mBuySubY).setOnClickListener(new PurchaseClickListener(self, pricingItem, 2));
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        if (identifier.equals("com.renneza.ishredder.month.mil")) {
                            monthMil = formattedPrice.replaceAll("[^\\d.]", "");
                            // Unlike the monthly PRO row, this one is hidden for any premium
                            // yearly or lifetime licence regardless of tier, as well as for a
                            // current monthly MIL licence.
                            if ((this.period == SubscriptionPeriod.Month && this.tier == LicenseTier.MIL) || (self.isPremium && (this.period == SubscriptionPeriod.Year || this.period == SubscriptionPeriod.Lifetime))) {
                                ((LinearLayout) self.findViewById(R.id.mBuySubMGOV).getParent()).setVisibility(View.GONE);
                            } else {
                                ((LinearLayout) self.findViewById(R.id.mBuySubMGOV).getParent()).setVisibility(View.VISIBLE);
                                ((TextView) self.findViewById(R.id.mMGOVPrice)).setText(formattedPrice);
                                ((RelativeLayout) self.findViewById(R.id.mBuySubMGOV)).setOnClickListener(new PurchaseClickListener(self, pricingItem, 3));
                            }
                        }
                    } catch (Throwable ignored) {
                    }

                    try {
                        if (identifier.equals("com.renneza.ishredder.month.pro")) {
                            monthPro = formattedPrice.replaceAll("[^\\d.]", "");
                            // Hidden for a current monthly PRO licence, or for a premium yearly or
                            // lifetime licence whose tier is PRO.
                            if ((this.period == SubscriptionPeriod.Month && this.tier == LicenseTier.PRO) || (self.isPremium && (this.period == SubscriptionPeriod.Year || this.period == SubscriptionPeriod.Lifetime) && this.tier == LicenseTier.PRO)) {
                                ((LinearLayout) self.findViewById(R.id.mBuySubM).getParent()).setVisibility(View.GONE);
                            } else {
                                ((LinearLayout) self.findViewById(R.id.mBuySubM).getParent()).setVisibility(View.VISIBLE);
                                ((TextView) self.findViewById(R.id.mMPrice)).setText(formattedPrice);
                                ((RelativeLayout) self.findViewById(R.id.mBuySubM)).setOnClickListener(new PurchaseClickListener(self, pricingItem, 4));
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }

                // yearly discount compared with twelve monthly payments
                try {
                    TextView discountYear = self.findViewById(R.id.mYDiscount);
                    // Both prices are needed; if either product was absent or unpriced the badge
                    // is hidden.
                    if (monthPro.isEmpty() || yearPro.isEmpty())
                        discountYear.setVisibility(View.GONE);
                    else {
                        double calculationPro = Double.parseDouble(monthPro);
                        double calculationYearPro = (Double.parseDouble(yearPro));

                        // No badge is shown while the current licence is yearly.
                        if (this.period != SubscriptionPeriod.Year) {
                            // Example: monthly 4.99 gives 59.88 a year; with a yearly price of
                            // 39.99 the badge reads (59.88 - 39.99) * 100 / 59.88 = 33.2, rounded
                            // to "- 33%".
                            calculationPro = calculationPro * 12;

                            discountYear.setText("- " + Math.round((calculationPro - calculationYearPro) * 100 / (calculationPro)) + "%");
                            discountYear.setVisibility(View.VISIBLE);
                        } else {
                            discountYear.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, leaving the badge as it was.
                    e.printStackTrace();
                }

                try {
                    // Same calculation as the PRO badge above, using the MIL monthly and yearly
                    // prices.
                    TextView discountYear = self.findViewById(R.id.mYGOVDiscount);
                    if (monthMil.isEmpty() || yearMil.isEmpty())
                        discountYear.setVisibility(View.GONE);
                    else {
                        double calculationPro = Double.parseDouble(monthMil);
                        double calculationYearPro = (Double.parseDouble(yearMil));

                        if (this.period != SubscriptionPeriod.Year) {
                            calculationPro = calculationPro * 12;

                            discountYear.setText("- " + Math.round((calculationPro - calculationYearPro) * 100 / (calculationPro)) + "%");
                            discountYear.setVisibility(View.VISIBLE);
                        } else {
                            discountYear.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached only on the success path, after every row and badge has been set.
                self.findViewById(R.id.inAppProgress).setVisibility(View.GONE);
                self.findViewById(R.id.content).setVisibility(View.VISIBLE);
            }
        } else self.showError(responseCode);
    }
}
