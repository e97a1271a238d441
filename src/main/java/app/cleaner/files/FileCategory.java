/*
 * Gathers the items of one cleaning category, picked by an index, from device storage, the media
 * store or the contacts provider, and builds provider updates that overwrite a contact's data
 * fields. The index drives every switch: cases 0 to 9 are distinct, and any other value takes the
 * last branch. getPendingResults runs the scan for that category and packs what it finds into Page
 * objects. Scans check the inherited stopped flag between steps, so a stop request ends them early
 * with what was gathered so far. collectEmptyFolders walks directories recursively and lifts each
 * empty leaf through findTopSingleParent. readContactOperations turns a contact's data rows into
 * updates built by buildContactUpdate.
 */
package app.cleaner.files;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;

import app.support.StorageVolume2;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TreeMap;

import app.billing.AppUtils;
import app.contacts.Contact;
import app.contacts.SizeInfo;
import media.ImageItem;
import media.AudioItem;
import media.VideoItem;
import search.Page;
import search.PageSet;
import search.SearchController;

public final class FileCategory extends SearchController {
	/**
	 * Selects the category for every switch below. Values 0 to 9 each have their own case, and any
	 * other value falls to the default branch.
	 */
	public final int index;

	/**
	 * The first three arguments go to SearchController unchanged; only the index is kept here.
	 */
	public FileCategory(Context context, PageSet pageSet, o_2 loadConfig, int index) {
		super(context, pageSet, loadConfig);
		this.index = index;
	}

	@Override
	public final String getDescription() {
		// The case order here matches getType, getTitle, getId and getPendingResults, so a new
		// category needs a matching case in all five switches.
		Context context = this.context;
		switch (this.index) {
			case 0:
				return context.getString(R.string.item_app_residues_desc);
			case 1:
				return context.getString(R.string.downloads_desc);
			case 2:
				return context.getString(R.string.item_empty_folders_desc);
			case 3:
				return context.getString(R.string.item_fake_recognize_desc);
			case 4:
				return context.getString(R.string.photos_desc);
			case 5:
				return context.getString(R.string.item_music_desc);
			case 6:
				return context.getString(R.string.item_video_desc);
			case 7:
				return context.getString(R.string.clipboard_desc);
			case 8:
				return context.getString(R.string.contacts_desc);
			case 9:
				return context.getString(R.string.item_telegram_desc);
			default:
				return context.getString(R.string.item_whatsapp_desc);
		}
	}

	@Override
	public final ArrayList<Page> getPendingResults() {
		Context context = this.context;
		switch (index) {
			case 0: {
				String title = getTitle();
				ArrayList data = new ArrayList<Serializable>();
				Page page = new Page(title, data);
				// Installed package names are collected first. A folder under an Android directory
				// counts as a leftover only when its name matches none of them; for example, a
				// folder named com.example.old with no installed package of that name is added.
				ArrayList<String> allowDirs = new ArrayList();
				for (ApplicationInfo appInfo : context.getPackageManager().getInstalledApplications(0)) {
					// stopped is the controller's stop flag. Checking it on every pass lets a stop
					// request end the scan at once.
					boolean stopScan = stopped;
					if (stopScan) {
						break;
					}
					allowDirs.add(appInfo.packageName);
				}
				// The Android folder is walked only below API 29. On Q and later this branch adds
				// nothing, and a single empty page is returned.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					for (StorageVolume2 storage : StorageVolume2.listVolumes(context)) {
						boolean stopScan = stopped;
						if (stopScan) {
							break;
						}
						File myDir = new File(storage.path, "Android");
						// The walk is two levels deep: each entry directly under Android, then
						// each entry inside those. Only entries that are directories are compared
						// with the package list.
						File[] appDirs = AppUtils.listFilesFiltered(myDir, false, true);
						for (File appDir : appDirs) {
							stopScan = stopped;
							if (stopScan) {
								break;
							}
							File[] myARDirs = AppUtils.listFilesFiltered(appDir, false, true);
							for (File myARDir : myARDirs) {
								stopScan = stopped;
								if (stopScan) {
									break;
								}
								// folders of apps that are no longer installed
								if (myARDir.isDirectory()) {
									if (!allowDirs.contains(myARDir.getName()))
										page.data.add(myARDir);
								}
							}
						}
					}
				}
				// A one-element list is returned even when nothing was found, so callers always
				// get exactly one page for this category.
				ArrayList<Page> pages = new ArrayList();
				pages.add(page);
				return pages;
			}
			case 1: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				for (StorageVolume2 storage : StorageVolume2.listVolumes(context)) {
					boolean stopScan = stopped;
					if (stopScan) {
						break;
					}
					// Only the direct entries of each volume's Download directory are taken;
					// nothing below them is listed. Entries from all volumes share one page.
					List<File> folders = Arrays.asList(AppUtils.listFilesFiltered(new File(storage.path, Environment.DIRECTORY_DOWNLOADS), false, true));
					page.data.addAll(folders);
				}
				// data is reused to hold the returned page list. The page itself was built with
				// the earlier list.
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 2: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				for (StorageVolume2 storage : StorageVolume2.listVolumes(context)) {
					boolean stopScan = stopped;
					if (stopScan) {
						break;
					}
					// Each volume root is searched recursively, and the empty folders from all
					// volumes are merged into one page.
					File myDir = new File(storage.path);
					page.data.addAll(collectEmptyFolders(myDir));
				}
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 3: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				for (StorageVolume2 storage : StorageVolume2.listVolumes(context)) {
					boolean stopScan = stopped;
					if (stopScan) {
						break;
					}
					// Takes the direct entries of a ".face" folder at each volume root.
					List<File> folders = Arrays.asList(AppUtils.listFilesFiltered(new File(storage.path, ".face"), false, true));
					page.data.addAll(folders);
				}
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 4: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				// From Q on, the URI is built from the "external" volume name; earlier versions
				// use the fixed external constant. Rows come back newest-modified first.
				Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri("external") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				try {
					Cursor cursor = context.getApplicationContext().getContentResolver().query(imageUri,
										new String[]{"_id", "_display_name", "_size", "_data", "date_added", "date_modified"},
										null, null, "date_modified DESC");
					// On any failure the cursor is closed and the error is rethrown, with any
					// close error attached as suppressed. The outer catch then logs it, and the
					// page is returned with the rows added before the failure.
					try {
						int idColumn = cursor.getColumnIndex("_id");
						int nameColumn = cursor.getColumnIndex("_display_name");
						int pathColumn = cursor.getColumnIndex("_data");
						int sizeColumn = cursor.getColumnIndex("_size");
						int addedColumn = cursor.getColumnIndex("date_added");
						int modifiedColumn = cursor.getColumnIndex("date_modified");
						long id;
						String displayName;
						String path;
						long size;
						long addedMillis;
						long modifiedMillis;
						while (cursor.moveToNext()) {
							id = cursor.getLong(idColumn);
							displayName = cursor.getString(nameColumn);
							path = cursor.getString(pathColumn);
							size = cursor.getLong(sizeColumn);
							// Media store date columns hold seconds, while Date expects
							// milliseconds, so the value is multiplied by 1000; for example, 60
							// becomes 60000.
							addedMillis = cursor.getLong(addedColumn) * 1000;
							Date date = new Date(addedMillis);
							modifiedMillis = cursor.getLong(modifiedColumn) * 1000;
							page.data.add(new ImageItem(id, displayName, path, size, date, new Date(modifiedMillis)));
						}
					} catch (Throwable e) {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Throwable closeError) {
								e.addSuppressed(closeError);
							}
						}
						throw e;
					}
					// The cursor is closed here on the normal path; the catch above closes it on
					// the error path.
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				data = new ArrayList();
				data.add(page);

				return data;
			}
			case 5: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				Uri audioUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Audio.Media.getContentUri("external") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				try {
					// Audio rows are ordered by display name, ascending. The cursor is handled the
					// same way as in the image branch.
					Cursor cursor = context.getApplicationContext().getContentResolver().query(audioUri,
							new String[]{"_id", "_display_name", "_size", "_data", "date_modified"},
							null, null, "_display_name ASC");
					try {
						int idColumn = cursor.getColumnIndex("_id");
						int nameColumn = cursor.getColumnIndex("_display_name");
						int pathColumn = cursor.getColumnIndex("_data");
						int sizeColumn = cursor.getColumnIndex("_size");
						int modifiedColumn = cursor.getColumnIndex("date_modified");
						long id;
						String displayName;
						String path;
						long size;
						long modifiedMillis;
						while (cursor.moveToNext()) {
							id = cursor.getLong(idColumn);
							displayName = cursor.getString(nameColumn);
							path = cursor.getString(pathColumn);
							size = cursor.getLong(sizeColumn);
							modifiedMillis = cursor.getLong(modifiedColumn) * 1000;
							Date date = new Date(modifiedMillis);
							page.data.add(new AudioItem(id, displayName, path, size));
						}
					} catch (Throwable e) {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Throwable closeError) {
								e.addSuppressed(closeError);
							}
						}
						throw e;
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 6: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				Uri videoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Video.Media.getContentUri("external") : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				try {
					// Video rows are ordered by display name, ascending, and each becomes a
					// VideoItem built from its id, name, path and size.
					Cursor cursor = context.getApplicationContext().getContentResolver().query(videoUri,
						new String[]{"_id", "_display_name", "_size", "_data", "date_modified"},
						null, null, "_display_name ASC");
					try {
						int idColumn = cursor.getColumnIndex("_id");
						int nameColumn = cursor.getColumnIndex("_display_name");
						int pathColumn = cursor.getColumnIndex("_data");
						int sizeColumn = cursor.getColumnIndex("_size");
						int modifiedColumn = cursor.getColumnIndex("date_modified");
						while (cursor.moveToNext()) {
							long id = cursor.getLong(idColumn);
							String displayName = cursor.getString(nameColumn);
							String path = cursor.getString(pathColumn);
							long size = cursor.getLong(sizeColumn);
							Date date = new Date(cursor.getLong(modifiedColumn) * 1000);
							page.data.add(new VideoItem(id, displayName, path, size));
						}
					} catch (Throwable e) {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Throwable closeError) {
								e.addSuppressed(closeError);
							}
						}
						throw e;
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 7: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				// No clipboard content is read here. A SizeInfo with size 0 is added to the list
				// that was handed to the page.
				SizeInfo sizeInfo = new SizeInfo();
				sizeInfo.size = 0L;
				data.add(sizeInfo);
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 8: {
				String title = getTitle();
				ArrayList data = new ArrayList();
				Page page = new Page(title, data);
				try {
					// The query returns one row per phone number, so a contact with several
					// numbers yields several rows.
					Cursor cursor = context.getApplicationContext().getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[]{"contact_id", "display_name", "data1", "lookup"},
							null, null, "display_name ASC");
					try {
						String contactId;
						String name;
						String number;
						String lookup;
						int contactIdColumn = cursor.getColumnIndex("contact_id");
						int nameColumn = cursor.getColumnIndex("display_name");
						int numberColumn = cursor.getColumnIndex("data1");
						int lookupColumn = cursor.getColumnIndex("lookup");
						while (cursor.moveToNext()) {
							contactId = cursor.getString(contactIdColumn);
							name = cursor.getString(nameColumn);
							number = cursor.getString(numberColumn);
							lookup = cursor.getString(lookupColumn);
							Contact contact = new Contact(contactId, name, number, lookup);
							// A contact equal to one already in the list, as judged by
							// Contact.equals, is skipped. The check is a linear search of the
							// list.
							if (!data.contains(contact)) data.add(contact);
						}
					} catch (Throwable e) {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Throwable closeError) {
								e.addSuppressed(closeError);
							}
						}
						throw e;
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				data = new ArrayList();
				data.add(page);
				return data;
			}
			case 9: {
				// Pages are keyed by an int hash in a TreeMap, so they come back in ascending key
				// order, not by name. A later put with the same key replaces the earlier page.
				TreeMap pages = new TreeMap();
				for (StorageVolume2 storage : StorageVolume2.listVolumes(context)) {
					boolean stopScan = stopped;
					if (stopScan) {
						break;
					}
					File rootDir = new File(storage.path, "Telegram");
					// Each volume is checked in two places: a folder at the volume root and a
					// folder under Android/media/<package>. Both are scanned when both exist.
					File mediaDir = new File(new File(new File(storage.path, "Android"), "media"), "org.telegram.messenger");
					File mediaSubDir = new File(mediaDir, "Telegram");
					File[] myTDirs = {rootDir, mediaSubDir};
					for (File myTDir : myTDirs) {
						stopScan = stopped;
						if (stopScan) {
							break;
						}
						if (myTDir.exists()) {
							// Each subfolder becomes one page named after it and holding its
							// direct entries. A subfolder with no entries produces no page.
							File[] detailDirs = AppUtils.listFilesFiltered(myTDir, true, true);
							for (File detailDir : detailDirs) {
								stopScan = stopped;
								if (stopScan) {
									break;
								}
								File[] dataFiles = AppUtils.listFilesFiltered(detailDir, true, true);
								if (dataFiles.length > 0) {
									String detailDirName = detailDir.getName();
									List dataFileList = Arrays.asList(dataFiles);
									ArrayList data = new ArrayList(dataFileList);
									// The key comes from the folder's File hash, which depends on
									// its path. Same-named subfolders in the two locations
									// therefore get separate pages.
									pages.put(detailDir.hashCode(), new Page(detailDirName, data));
								}
							}
						}
					}
				}
				return new ArrayList(pages.values());
			}
			default: {
				TreeMap pages = new TreeMap();
				for (StorageVolume2 storage : StorageVolume2.listVolumes(context)) {
					boolean stopScan = stopped;
					if (stopScan) {
						break;
					}
					// Uses the same two-location layout as the previous branch. Here, though, a
					// Media folder is split into pages by media type.
					File rootDir = new File(storage.path, "WhatsApp");
					File mediaDir = new File(new File(new File(storage.path, "Android"), "media"), "com.whatsapp");
					File mediaSubDir = new File(mediaDir, "WhatsApp");
					File[] myWADirs = {rootDir, mediaSubDir};
					for (File myWADir : myWADirs) {
						stopScan = stopped;
						if (stopScan) {
							break;
						}
						if (myWADir.exists()) {
							File[] sortDirs = AppUtils.listFilesFiltered(myWADir, true, true);
							for (File sortDir : sortDirs) {
								stopScan = stopped;
								if (stopScan) {
									break;
								}
								// The Media folder is split by media type. Every other subfolder
								// becomes one page, named with a fixed prefix plus the folder
								// name.
								if (sortDir.getName().equals("Media")) {
									File[] mediaTypeDirs = AppUtils.listFilesFiltered(new File(myWADir, "Media"), true, true);
									for (File mediaTypeDir : mediaTypeDirs) {
										stopScan = stopped;
										if (stopScan) {
											break;
										}
										String FormatName = mediaTypeDir.getName();
										// Media-type pages are keyed by the hash of the type name
										// alone. The same type found in both locations or on
										// several volumes therefore merges into one page; for
										// example, two Images folders on two volumes fill a single
										// Images page.
										Page page = (Page) pages.get(FormatName.hashCode());
										ArrayList data;
										if (page == null) {
											data = new ArrayList();
											// A newly made page is stored only if it ends up with
											// entries.
											page = new Page(FormatName, data);
										}
										data = page.data;
										File[] formatDirs = AppUtils.listFilesFiltered(mediaTypeDir, true, true);
										for (File fileSortFormat : formatDirs) {
											stopScan = stopped;
											if (stopScan) {
												break;
											}
											// "Private" and "Sent" subfolders get a page of their own
											if (fileSortFormat.getName().equals("Private") || fileSortFormat.getName().equals("Sent")) {
												// For example, type Images with subfolder Private
												// gives the page name "Images Private". That page
												// receives the subfolder's direct entries and is
												// stored only if it has at least one.
												String subPageName = FormatName + " " + fileSortFormat.getName();
												Page subPage = (Page) pages.get(subPageName.hashCode());
												if (subPage == null) {
													ArrayList subPageData = new ArrayList();
													subPage = new Page(subPageName, subPageData);
												}
												ArrayList eachData = subPage.data;
												File[] fileFormatDir = AppUtils.listFilesFiltered(fileSortFormat, true, true);
												eachData.addAll(Arrays.asList(fileFormatDir));
												if (!eachData.isEmpty())
													pages.put(subPageName.hashCode(), subPage);
												// Skips to the next entry so the Private or Sent
												// folder itself is not also added to its type's
												// page.
												continue;
											}
											// Any other entry of the type folder, file or
											// directory, is added as it is.
											data.add(fileSortFormat);
										}
										if (!data.isEmpty()) {
											pages.put(FormatName.hashCode(), page);
										}
									}
									// Skips the rest of the loop body so the Media folder does not
									// also become a plain page of its own.
									continue;
								}
								File[] detailFiles = AppUtils.listFilesFiltered(sortDir, true, true);
								if (detailFiles.length > 0) {
									String sortName = "WhatsApp " + sortDir.getName();
									List dataDetailsFile = Arrays.asList(detailFiles);
									ArrayList data = new ArrayList(dataDetailsFile);
									// This key comes from the folder's path hash, unlike the
									// name-based keys for media types, so same-named folders in
									// the two locations stay separate.
									pages.put(sortDir.hashCode(), new Page(sortName, data));
								}
							}
						}
					}
				}
				return new ArrayList(pages.values());
			}
		}
	}

	@Override
	public final int getType() {
		switch (this.index) {
			case 0:
				return R.drawable.vector_residue;
			case 1:
				return R.drawable.vector_download;
			case 2:
				return R.drawable.vector_folder_empty;
			case 3:
				return R.drawable.vactor_face;
			case 4:
				return R.drawable.vector_images;
			case 5:
				return R.drawable.vector_music;
			case 6:
				return R.drawable.vector_video;
			case 7:
				return R.drawable.vector_clipboard;
			case 8:
				return R.drawable.vector_contacts;
			case 9:
				return R.drawable.vector_telegram;
			default:
				return R.drawable.vector_whatsapp;
		}
	}

	@Override
	public final String getTitle() {
		Context context = this.context;
		switch (index) {
			case 0:
				return context.getString(R.string.child_appleftovers);
			case 1:
				return context.getString(R.string.downloads);
			case 2:
				return context.getString(R.string.emptyfolders);
			case 3:
				return context.getString(R.string.child_facialrecognitions);
			case 4:
				return context.getString(R.string.photos);
			case 5:
				return context.getString(R.string.item_music);
			case 6:
				return context.getString(R.string.videos);
			case 7:
				return context.getString(R.string.clipboard);
			case 8:
				return context.getString(R.string.contacts);
			case 9:
				return context.getString(R.string.item_telegram);
			default:
				return context.getString(R.string.item_whatsapp);
		}
	}

	@Override
	public final String getId() {
		switch (this.index) {
			case 0:
				return "AppResidues";
			case 1:
				return "Downloads";
			case 2:
				return "EmptyFolders";
			case 3:
				return "FaceRecognize";
			case 4:
				return "Images";
			case 5:
				return "Music";
			case 6:
				return "Video";
			case 7:
				return "Clipboard";
			case 8:
				return "Contacts";
			case 9:
				return "Telegram";
			default:
				return "WhatsApp";
		}
	}

	// Climbs up while the parent holds nothing but this entry, stopping below root and below the
	// primary storage root.
	public static File findTopSingleParent(File file, File root) {
		// For example, with root/a/b/c where c is empty, b holds only c and a holds only b, the
		// climb goes c to b to a and stops there because a's parent is root. It also stops at any
		// parent that is not writable.
		File parent = file.getParentFile();
		if (AppUtils.canWriteFile(parent) && !parent.equals(root) && !parent.getAbsolutePath().equals("/storage/emulated/0") && AppUtils.listFilesFiltered(parent, true, true).length == 1) {
			return findTopSingleParent(parent, root);
		}
		return file;
	}

	public HashSet<File> collectEmptyFolders(File folder) {
		// Uses the starting folder as root, so the climb from each empty leaf never goes above the
		// starting folder.
		return collectEmptyFolders(folder, folder);
	}

	private HashSet<File> collectEmptyFolders(File folder, File root) {
		HashSet<File> emptyFolders = new HashSet<File>();
		// Non-directories, unwritable folders and a stop request all yield an empty set, so plain
		// files are never reported.
		if (stopped || !folder.isDirectory() || !AppUtils.canWriteFile(folder))
			return emptyFolders;

		File[] files = AppUtils.listFilesFiltered(folder, true, true);
		// A folder with entries is never reported itself, even if all its subfolders are empty.
		// Only leaf folders are reported, each lifted by findTopSingleParent. A folder that holds
		// only a file reports nothing, because the recursion into that file returns an empty set.
		if (files.length > 0) {
			for (File file : files) {
				if (stopped) {
					break;
				}
				emptyFolders.addAll(collectEmptyFolders(file, root));
			}
		} else {
			emptyFolders.add(findTopSingleParent(folder, root));
		}
		return emptyFolders;
	}

	public static ArrayList<ContentProviderOperation> readContactOperations(Context context, String contactMimeTypeId, Contact contact) {
		// The contact id is the selection key for the data rows; the mimetype argument limits the
		// rows to one kind.
		String RawContactId = contact.contactId;

		Cursor c = null;
		ArrayList<ContentProviderOperation> dataCO = new ArrayList<ContentProviderOperation>();
		try {
			// Every data row of this contact with the given mimetype is read, with the row id and
			// all fifteen data columns.
			c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
				new String[]{"_id", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15"},
				"contact_id=? AND mimetype=?", new String[]{RawContactId, contactMimeTypeId}, null);
			int columnIdIndex = c.getColumnIndex("_id");
			int columnData1Index = c.getColumnIndex("data1");
			int columnData2Index = c.getColumnIndex("data2");
			int columnData3Index = c.getColumnIndex("data3");
			int columnData4Index = c.getColumnIndex("data4");
			int columnData5Index = c.getColumnIndex("data5");
			int columnData6Index = c.getColumnIndex("data6");
			int columnData7Index = c.getColumnIndex("data7");
			int columnData8Index = c.getColumnIndex("data8");
			int columnData9Index = c.getColumnIndex("data9");
			int columnData10Index = c.getColumnIndex("data10");
			int columnData11Index = c.getColumnIndex("data11");
			int columnData12Index = c.getColumnIndex("data12");
			int columnData13Index = c.getColumnIndex("data13");
			int columnData14Index = c.getColumnIndex("data14");
			int columnData15Index = c.getColumnIndex("data15");
			while (c.moveToNext()) {
				String id = c.getString(columnIdIndex);
				String data1 = c.getString(columnData1Index);
				String data2 = c.getString(columnData2Index);
				String data3 = c.getString(columnData3Index);
				String data4 = c.getString(columnData4Index);
				String data5 = c.getString(columnData5Index);
				String data6 = c.getString(columnData6Index);
				String data7 = c.getString(columnData7Index);
				String data8 = c.getString(columnData8Index);
				String data9 = c.getString(columnData9Index);
				String data10 = c.getString(columnData10Index);
				String data11 = c.getString(columnData11Index);
				String data12 = c.getString(columnData12Index);
				String data13 = c.getString(columnData13Index);
				String data14 = c.getString(columnData14Index);
				// blob starts true, so a data15 value that getString cannot read still counts as
				// present and is overwritten below.
				boolean blob = true;
				String data15 = null;
				try {
					data15 = c.getString(columnData15Index);
					blob = false;
				} catch (SQLiteException e) {
					// data15 holds a blob that cannot be read as a string
				}
				// A null data1 is left as it is. For the event mimetype it is set to a fixed value
				// in date form; for every other mimetype it is set to a run of zeros.
				if (data1 == null) {
				} else if (contactMimeTypeId.equals("vnd.android.cursor.item/contact_event")) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data1", "1970-01-01"));
				} else {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data1", "000000000000"));
				}
				// data3 is overwritten as well when data2 was reset to a type value
				boolean clearLabel = true;
				// For the listed mimetypes data2 is reset to "0". Those rows then also get data3
				// overwritten even when data3 is null; for example, a phone row with a non-null
				// data2 and a null data3 produces two updates. Other mimetypes get the zero string
				// in data2, and their data3 is overwritten only when non-null.
				if (data2 == null) {
					clearLabel = false;
				} else if (contactMimeTypeId.equals("vnd.android.cursor.item/nickname") || contactMimeTypeId.equals("vnd.android.cursor.item/phone_v2") || contactMimeTypeId.equals("vnd.android.cursor.item/postal-address_v2") || contactMimeTypeId.equals("vnd.android.cursor.item/email_v2") || contactMimeTypeId.equals("vnd.android.cursor.item/im") || contactMimeTypeId.equals("vnd.android.cursor.item/organization") || contactMimeTypeId.equals("vnd.android.cursor.item/relation") || contactMimeTypeId.equals("vnd.android.cursor.item/contact_event") || contactMimeTypeId.equals("vnd.android.cursor.item/website") || contactMimeTypeId.equals("vnd.android.cursor.item/sip_address")) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data2", "0"));
				} else {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data2", "0000000000000"));
					clearLabel = false;
				}
				if (data3 != null || clearLabel) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data3", "000000000000"));
				}
				// Columns data4 to data13 are each overwritten with the zero string only when they
				// hold a value.
				if (data4 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data4", "000000000000"));
				}
				if (data5 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data5", "000000000000"));
				}
				if (data6 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data6", "000000000000"));
				}
				if (data7 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data7", "000000000000"));
				}
				if (data8 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data8", "000000000000"));
				}
				if (data9 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data9", "000000000000"));
				}
				if (data10 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data10", "000000000000"));
				}
				if (data11 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data11", "000000000000"));
				}
				if (data12 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data12", "000000000000"));
				}
				if (data13 != null) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data13", "000000000000"));
				}
				// data14 of photo rows is left unchanged.
				if (data14 != null && !contactMimeTypeId.equals("vnd.android.cursor.item/photo")) {
					dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data14", "000000000000"));
				}
				// A photo row whose data15 cannot be read as a string gets an empty byte array.
				// Any other row with a non-null or unreadable data15 gets the zero string.
				if (data15 != null || blob) {
					if (blob && contactMimeTypeId.equals("vnd.android.cursor.item/photo")) {
						dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data15", new byte[0]));
					} else {
						dataCO.add(buildContactUpdate(id, RawContactId, contactMimeTypeId, "data15", "000000000000"));
					}
				}
			}
			// The cursor is closed on the normal path here. On failure it is closed in the catch
			// and the error is printed. Either way, the operations built so far are returned.
			if (c != null) {
				c.close();
			}
		} catch (Throwable e) {
			if (c != null) {
				try {
					c.close();
				} catch (Throwable closeError) {
					e.addSuppressed(closeError);
				}
			}
			e.printStackTrace();
		}
		return dataCO;
	}

	public static ContentProviderOperation buildContactUpdate(String id, String RawContactId, String contactMimeTypeId, String columnspecifier, Serializable newvalue) {
		// The selection matches row id, contact id and mimetype together, so the update applies
		// only while that row still belongs to the same contact and kind. Each operation sets a
		// single column; String and byte[] values both fit the Serializable parameter.
		return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI).withSelection("_id=? AND contact_id=? AND mimetype=?", new String[]{id, RawContactId, contactMimeTypeId}).withValue(columnspecifier, newvalue).build();
	}
}
