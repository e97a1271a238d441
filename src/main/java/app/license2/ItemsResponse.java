/*
 * Gson model for a reply that lists licenses: success and error plus a result wrapping an items
 * list of app.license3.License.
 */
package app.license2;

import app.license3.License;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.annotations.SerializedName;

public class ItemsResponse extends GeneralResponse {

    @SerializedName("result")
    public ItemsResult result;

    public ItemsResponse() {
        super(0);
    }

    public static class ItemsResult {
        @SerializedName("items")
        private ArrayList<License> items;

        /**
         * Returns the stored list itself, so changes made by the caller change this result.
         */
        public final ArrayList<License> getItems() {
            return items;
        }

        @Override
        public final String toString() {
            return "Result{" +
                    "items=" + Arrays.toString(items.toArray()) +
                    '}';
        }
    }
}
