/*
 * Keeps one process-wide helper over a SQLite database that stores stories saved offline, their
 * also-read stories filed under a parent id, bookmarks, notifications and new-story records, and
 * it can also empty a deep-linking table. Rows are turned back into model objects. Most public
 * methods first call openDBIfClosed, which fills the shared database field with a writable
 * database. isNewsHave, removeOffLineStory, removeOffLineAlsoReadStory and the clear methods for
 * bookmarks, stories and also-read stories skip that step and depend on an earlier call having
 * opened it. Each insert compiles a positional INSERT, leaves placeholder 1 unbound, binds the
 * rest from the model (mostly with nulls turned into empty strings) and runs in its own
 * transaction, while readers fetch columns by position.
 */
package databases;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import model.Story;
import model.stories.Image;
import model.stories.Stories;

import models.Notification;
import models.TopStoriesModel;

import utils.Global;

public class DaoIndiaTV {
    /**
     * Shared handle set only by open(); close() does not clear it, so isOpen relies on
     * database.isOpen() to decide whether openDBIfClosed must fetch a database again.
     */
    private SQLiteDatabase database;
    /**
     * Created on the first getInstance call and reused for the life of the process; the Context
     * from that first call is the one kept.
     */
    private static DaoIndiaTV _instance = null;
    private Context _context;

    /**
     * dbHelper has a null initializer that runs before this body, so the check always passes here
     * and both the context and the helper are always set.
     */
    private DaoIndiaTV(Context context) {
        if (dbHelper == null) {
            this._context = context;
            dbHelper = SQLiteHelper.getInstance(context);
        }
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call.
     */
    public static DaoIndiaTV getInstance(Context context) {
        if (_instance == null)
            _instance = new DaoIndiaTV(context);
        return _instance;
    }

    /**
     * Reports false while no database has been fetched yet, as well as when the fetched one is
     * closed.
     */
    private boolean isOpen() {
        return database != null ? database.isOpen() : false;
    }

    /**
     * When the helper is missing this call only fetches it and leaves database as it was, so a
     * database is obtained on the next call; otherwise it asks the helper for a writable database.
     */
    private void open() {
        if (dbHelper == null) {
            dbHelper = SQLiteHelper.getInstance(_context);
        } else {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Closes through the helper but leaves the database field set; the methods that call
     * openDBIfClosed reopen it on their next use.
     */
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    private void openDBIfClosed() {
        if (!isOpen()) {
            open();
        }

    }

    private SQLiteHelper dbHelper = null;
    /**
     * Fully qualified class name, used as the log tag by the notification and new-story inserts.
     */
    public static final String TAG = DaoIndiaTV.class
            .getName();
	
	public boolean insertStoryDate(Story story) {
		// stories already saved offline are not inserted again
		if(isOFFlineDATA(story.getId()))
		{
			return false;
		}
		openDBIfClosed();
		try {
			if (database != null) {
				// Sixteen placeholders; binding starts at index 2, so index 1 stays unbound and
				// SQLite stores NULL in the table's first column.
				String insertStory = "INSERT INTO "
						+ Tables.STORY.getLabel()
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement insert = database.compileStatement(insertStory);
				// The transaction begins only after the statement compiles, so a failure in
				// compileStatement never leaves a transaction open.
				database.beginTransaction();

				// A value bound at index n is read back as cursor column n-1 by getOffLineStory:
				// tags bound at 2 come back through getString(1), and url bound at 16 through
				// getString(15).
				insert.bindString(
						2,
						story.getTags() != null ? story.getTags() : "");
				insert.bindString(
						3,
						story.getId() != null ? story.getId() : "");
				insert.bindString(
						4,
						story.getAuthor() != null ? story.getAuthor() : "");
				insert.bindString(
						5,
						story.getMd5_url() != null ? story.getMd5_url() : "");
				insert.bindString(
						6,
						story.getTitle() != null ? story.getTitle() : "");
				insert.bindString(
						7,
						story.getNews_url() != null ? story.getNews_url() : "");
				insert.bindString(
						8,
						story.getUpdated() != null ? story.getUpdated() : "");
				insert.bindString(
						9,
						story.getDescription() != null ? story.getDescription()
								: "");
				insert.bindString(
						10,
						story.getImage_url() != null ? story.getImage_url()
								: "");
				insert.bindString(
						11,
						story.getImageTitle() != null ? story.getImageTitle()
								: "");
				insert.bindString(
						12,
						story.getImageDesc() != null ? story.getImageDesc()
								: "");
				insert.bindString(13,
						story.getThumburl() != null ? story.getThumburl() : "");
				insert.bindString(
						14,
						story.getThumbTitle() != null ? story.getThumbTitle()
								: "");
				insert.bindString(
						15,
						story.getThumbDisc() != null ? story.getThumbDisc()
								: "");
				insert.bindString(
						16,
						story.getUrl() != null ? story.getUrl()
								:"");
				
				insert.execute();
				// Marking the transaction successful before ending it is what commits the row;
				// ending it without the mark would roll the insert back.
				database.setTransactionSuccessful();
				database.endTransaction();
			} else {
				return false;
			}
		} catch (Exception exp) {
			Log.e("tag","Enable to Add Data in Database :", exp);
			return false;
		}
		return true;
	}
	
	/**
	 * No duplicate check is made here, so calling this twice for the same story and parent stores
	 * two rows.
	 */
	public boolean insertAlsoReadStoryDate(Story story,String parentId) {
		openDBIfClosed();
		try {
			if (database != null) {
				String insertAlsoRead = "INSERT INTO "
						+ Tables.ALSOREAD.getLabel()
						+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
				SQLiteStatement insert = database.compileStatement(insertAlsoRead);
				database.beginTransaction();

				insert.bindString(
						2,
						story.getTags() != null ? story.getTags() : "");
				insert.bindString(
						3,
						story.getId() != null ? story.getId() : "");
				// Position 4, which holds the author in the story table, holds the parent id here;
				// getOffLineAlsoReadStory reads that column back into the Story's author field.
				insert.bindString(
						4,
						parentId == null ?"":parentId) ;
				insert.bindString(
						5,
						story.getMd5_url() != null ? story.getMd5_url() : "");
				insert.bindString(
						6,
						story.getTitle() != null ? story.getTitle() : "");
				insert.bindString(
						7,
						story.getNews_url() != null ? story.getNews_url() : "");
				insert.bindString(
						8,
						story.getUpdated() != null ? story.getUpdated() : "");
				insert.bindString(
						9,
						story.getDescription() != null ? story.getDescription()
								: "");
				insert.bindString(
						10,
						story.getImage_url() != null ? story.getImage_url()
								: "");
				insert.bindString(
						11,
						story.getImageTitle() != null ? story.getImageTitle()
								: "");
				insert.bindString(
						12,
						story.getImageDesc() != null ? story.getImageDesc()
								: "");
				insert.bindString(13,
						story.getThumburl() != null ? story.getThumburl() : "");
				insert.bindString(
						14,
						story.getThumbTitle() != null ? story.getThumbTitle()
								: "");
				insert.bindString(
						15,
						story.getThumbDisc() != null ? story.getThumbDisc()
								: "");
				insert.bindString(
						16,
						story.getUrl() != null ? story.getUrl()
								:"");
				
				insert.execute();
				database.setTransactionSuccessful();
				database.endTransaction();
			} else {
				return false;
			}
		} catch (Exception exp) {
			Log.e("tag","Enable to Add Data in Database :", exp);
			return false;
		}
		return true;
	}
	
	/**
	 * Counts notification rows by loading every row and taking the cursor size; it returns 0 when
	 * the database is unavailable or the query throws before the count is read.
	 */
	private long getItemCount(){
		   int count = 0;
		   Cursor mcursor = null;
		   openDBIfClosed();
			try {
				if (database != null) {
					String selectQuery = "SELECT * FROM " + Tables.TABLE_NOTIFICATION.getLabel();
					mcursor= database.rawQuery(selectQuery, null);
		    
					count= mcursor.getCount();
		      System.out.println("NUMBER IN DB: "+count);
		    
		   }
		 } catch (Exception exp) {
		      return count;

		 }finally {
			SQLiteHelper.close(mcursor);
		}
		   return count;
		}
	
	// deletes the notification with the oldest news date
	private void removeData(){
		 openDBIfClosed();
		 // The subquery picks one date, the smallest by SQLite's ordering of that column. The
		 // outer DELETE matches on that value, so when three rows share the oldest date, all three
		 // are removed.
		 String delete = "DELETE FROM "+ Tables.TABLE_NOTIFICATION.getLabel() +
				 " WHERE " +
				 Tables.NotificationTable.KEY_NEWS_DATE.getLabel()+
				 " IN ( SELECT "+Tables.NotificationTable.KEY_NEWS_DATE.getLabel() +
				 " FROM " +  Tables.TABLE_NOTIFICATION.getLabel() + 
				 " ORDER BY "+ Tables.NotificationTable.KEY_NEWS_DATE.getLabel() +
				 " ASC" +
				 " LIMIT 1)";
		 try{ 

		        if(database != null)
		            database.execSQL(delete);

		     }catch(Exception ex){
		    	 Log.e("Removedata","didn't remove"+ex);
		      }
		}
	
	
	/**
	 * Returns false without touching the table when titleId is null; otherwise it trims the table
	 * first and then binds the four values at positions 2 to 5.
	 */
	public boolean addNotification(String titleId, String shortUrl, String message,
            String newsDate) {
		openDBIfClosed();
		boolean result = false;
		if (titleId != null) {
			try {
					
					// keep the table at fewer than 50 notifications
					if(getItemCount() >=50){
						// Worked case: with 50 rows, the oldest row (or every row sharing its
						// date) is dropped, leaving 49, and the insert below brings the table back
						// to 50.
						removeData();
					}
				
				if (database != null) {
					// getNotification reads these back with getString(1) to getString(4) in the
					// same order: title id, short url, message, news date.
					String insertNotification = "INSERT INTO "
							+ Tables.TABLE_NOTIFICATION.getLabel()
									+ " VALUES (?,?,?,?,?);";
					SQLiteStatement insert = database
							.compileStatement(insertNotification);
					database.beginTransaction();
					insert.bindString(
							2,
							titleId != null ? titleId : "");
					insert.bindString(
							3,
							shortUrl != null ? shortUrl : "");
					insert.bindString(
							4,
							message == null  ?"" :message );
					insert.bindString(
							5,
									newsDate != null ? newsDate   : "");	
					
		                      
					insert.execute();
					database.setTransactionSuccessful();
					database.endTransaction();
					Log.e("img arr 3",""+titleId);
					Log.e("captionArr 3",""+shortUrl);
					Log.e("newsBaseUrl 3",""+newsDate);
					
					Log.e("record", "Added");
					result = true;
				}
			} catch (Exception exp) {
				Log.e(TAG,
						"Enable to Add Data in Database :", exp);
				result = false;
			}
		}
		return result;

	}
	
	
	
	/**
	 * Returns false for a null stories argument. No duplicate check is made, so one id can be
	 * stored more than once; getNewStories then keeps the last matching row.
	 */
	public boolean addNewNewsStories(Stories stories,String contentType){
		openDBIfClosed();
		boolean result = false;
		if (stories != null) {
			try {
				if (database != null) {
					String insertNewStory = "INSERT INTO "
							+ Tables.NEWSTORYDATA.getLabel()
									+ " VALUES (?,?,?,?,?,?,?,?,?);";
					SQLiteStatement insert = database
							.compileStatement(insertNewStory);
					database.beginTransaction();
					insert.bindString(
							2,
							stories.getTitle() != null ? stories
											.getTitle() : "");
					// If both body and description are null, bindString throws and the method
					// returns false after ending the transaction. A null image throws the same way
					// at the next bind.
					insert.bindString(
							3,
							stories.getBody() != null ? stories
											.getBody() : stories.getDescription());
					insert.bindString(
							4,
							stories.getImage().getUrl() != null ? stories
											.getImage().getUrl()  : "");
					insert.bindString(
							5,
							stories.getUrl() != null ? stories.getUrl()
									: "");
					// contentType stored at position 6 is read back by getNewStories from cursor
					// column 5 into the Stories updated field.
					insert.bindString(
							6,
							contentType == null ?"":contentType);
					insert.bindString(
							7,
									stories.getNews_url() != null ? stories.getNews_url()  : "");
					insert.bindString(
							8,
							stories.getId()  !=null?stories.getId() :"");
					insert.bindString(
							9,
							stories.getMd5_url()  !=null?stories.getMd5_url() :"");
					
					
					insert.execute();
					database.setTransactionSuccessful();
					database.endTransaction();
					Log.e("record", "Added");
					result = true;
				}
			} catch (Exception exp) {
				Log.e(TAG,
						"Enable to Add Data in Database :", exp);
				// Ending the transaction here without marking it successful rolls back the partial
				// insert and releases the transaction before the method returns false.
				if (database.inTransaction())
					database.endTransaction();
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Returns null when no row matches or the query throws; a null database field also makes
	 * rawQuery throw inside the try, which gives null too.
	 */
	public Stories getNewStories(String newsId) {
		openDBIfClosed();
		Stories sto = null;
		Cursor c = null;
		try {
			c = database.rawQuery("select * from "
					+ Tables.NEWSTORYDATA.getLabel() + " where "
					+ Tables.newStoryDataTable.KEY_NEWS_ID.getLabel() + "= ?",
					new String[] { newsId });
			Log.e("total bookmarks", "" + c.getCount());
			c.moveToFirst();
			if (c.getCount() > 0) {
				Log.e("added", "Adding");
				// Each pass builds a new Stories and overwrites sto, so with two rows for one id
				// the values of the second row are returned.
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					 sto = new Stories();
					 sto.setTitle(c.getString(1));
					 // Column 2 holds the body when one was stored, else the description, and
					 // either way it comes back as the description.
					 sto.setDescription(c.getString(2));
					 Image img = new Image();
					 img.setUrl(c.getString(3));
					 sto.setImage(img);
					 sto.setUrl(c.getString(4));
					 sto.setUpdated(c.getString(5));
					 sto.setNews_url(c.getString(6));
					 sto.setId(c.getString(7));
					 sto.setMd5_url(c.getString(8));
				}
			} else {
				sto = null;
			}
		} catch (Exception e) {
			sto = null;
		} finally {
			SQLiteHelper.close(c);
		}

		return sto;
	}
	
	/**
	 * Stores tags at position 4, ahead of description and author, which differs from the parameter
	 * order; getBookmarks reads cursor columns 4, 5, 3 to restore description, author and tags. No
	 * duplicate check is made here.
	 */
	public boolean addBookmark(String newsId, String title,
			String description, String author, String tags, String md5_url,
			String news_url, String updated, String imgArr, String captionArr,
			String newsBaseUrl, String Allimages) {
		openDBIfClosed();
		boolean result = false;
		{
			try {
				if (database != null) {
					String insertBookMark = "INSERT INTO "
							+ Tables.TABLE_BOOKMARK.getLabel()
							+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";
					SQLiteStatement insert = database
							.compileStatement(insertBookMark);
					database.beginTransaction();
					Log.e("img arr 3", "" + imgArr);
					Log.e("captionArr 3", "" + captionArr);
					Log.e("newsBaseUrl 3", "" + newsBaseUrl);
					Log.e("record", "Added");
					insert.bindString(
							2,
							newsId == null ? "" : newsId);
					insert.bindString(
							3,
							title == null ? "" : title);
					insert.bindString(
							4,
							tags == null ? "" : tags);
					insert.bindString(
							5,
							description == null ? "" : description);
					insert.bindString(
							6,
							author == null ? "" : author);
					insert.bindString(
							7,
							md5_url == null ? "" : md5_url);
					insert.bindString(
							8,
							news_url == null ? "" : news_url);
					insert.bindString(
							9,
							updated == null ? "" : updated);
					insert.bindString(
							10,
							imgArr == null ? "" : imgArr);
					insert.bindString(
							11,
							captionArr == null ? "" : captionArr);
					insert.bindString(
							12,
							newsBaseUrl == null ? "" : newsBaseUrl);
					insert.bindString(
							13,
							Allimages == null ? "" : Allimages);

					insert.execute();
					database.setTransactionSuccessful();
					database.endTransaction();
					result = true;
				}
			} catch (Exception exp) {
				Log.e("DB Insert Error", "-->  " + exp.getMessage());
				result = false;
			}
		}
		return result;

	}
	
	/**
	 * Removes every row of the deep-linking table; only SQLException is caught, so other runtime
	 * errors from execSQL reach the caller.
	 */
	public void clearDBOFAppLocal() {
		openDBIfClosed();
		try {
			if (database != null) {
				database.execSQL("delete  from " + Tables.DEEPLINKINGDATA.getLabel());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Opens the database first, so a fresh process sees the bookmarks stored before. Query errors
	 * yield false.
	 */
	public boolean isBookMarked(String news_id) {
		Cursor c =null;
		boolean isItemBooked = false;
		openDBIfClosed();
		try {
			if (database != null) {
			c = database.rawQuery("select * from "
					+ Tables.TABLE_BOOKMARK.getLabel() + " where "
					+ Tables.BookMarkTable.KEY_NEWS_ID.getLabel() + "= ?",
					new String[] { news_id });

			c.moveToFirst();
			Log.e("curser length", "" + c.getCount());
			// Any matching row counts as bookmarked; the row contents are not read.
			if (c.getCount() == 0)
				isItemBooked = false;
			else
				isItemBooked = true;
			}
		} catch (Exception e) {

		} finally {
			SQLiteHelper.close(c);
		}
		return isItemBooked;
	}

	/**
	 * Does not call openDBIfClosed, so it returns false while the database field is still null;
	 * query errors also yield false.
	 */
	public boolean isNewsHave(String news_id) {
		Cursor c =null;
		boolean isNewsHave = false;
		try {
			if (database != null) {
			c = database.rawQuery("select * from "
					+ Tables.NEWSTORYDATA.getLabel() + " where "
					+ Tables.newStoryDataTable.KEY_NEWS_ID.getLabel() + "= ?",
					new String[] { news_id });

			c.moveToFirst();
			Log.e("curser length", "" + c.getCount());
			if (c.getCount() == 0)
				isNewsHave = false;
			else
				isNewsHave = true;
			}
		} catch (Exception e) {

		} finally {
			SQLiteHelper.close(c);
		}
		return isNewsHave;
	}

	/**
	 * insertStoryDate calls this with the story id and skips its insert when this returns true.
	 */
	public boolean isOFFlineDATA(String news_id) {
		Cursor c =null;
		boolean isSaved = false;
		 openDBIfClosed();
		try {
			if (database != null) {
			c = database.rawQuery("select * from "
					+ Tables.STORY.getLabel() + " where "
					+ Tables.StoryData.COL__ID.getLabel() + "= ?",
					new String[] { news_id });

			c.moveToFirst();
			Log.e("curser length", "" + c.getCount());
			if (c.getCount() == 0)
				isSaved = false;
			else
				isSaved = true;
			}
		} catch (Exception e) {

		} finally {
			SQLiteHelper.close(c);
		}
		return isSaved;
	}
	
	/**
	 * Deletes every bookmark row with this news id in one statement; it returns true when at least
	 * one row was removed, and false when none matched or the delete threw.
	 */
	public boolean  removeBookmark(String news_id) {
		boolean result;
		openDBIfClosed();
		try {
			Log.e("goint to delete", "news id - " + news_id);
			if (database != null) {
				
				int delNum = database.delete(Tables.TABLE_BOOKMARK.getLabel(),
						Tables.BookMarkTable.KEY_NEWS_ID + " = ? ",
						new String[] { news_id });
				if (delNum > 0) {
					result =true;
					Log.e("deleted", "news id - " + news_id);
				}else{
					result =false;
				}
			}else{
				result = false;
			}
		} catch (Exception e) {
			Log.e("bookmarkException",e.toString());
			result = false;
		}

		return result;
	}
	
	/**
	 * Does not open the database first. It deletes all story rows with this id and returns true
	 * only when at least one row went; also-read rows filed under the same id are left to
	 * removeOffLineAlsoReadStory.
	 */
	public boolean  removeOffLineStory(String news_id) {
		boolean result;
		try {
			Log.e("goint to delete", "news id - " + news_id);
			if (database != null) {
				
				int delNum = database.delete(Tables.STORY.getLabel(),
						Tables.StoryData.COL__ID.getLabel() + " = ? ",
						new String[] { news_id });
				if (delNum > 0) {
					result =true;
					Log.e("deleted", "news id - " + news_id);
				}else{
					result =false;
				}
			}else{
				result = false;
			}
		} catch (Exception e) {
			Log.e("bookmarkException",e.toString());
			result = false;
		}

		return result;
	}
	
	/**
	 * Deletes every also-read row filed under parentId in one statement, matching the parent id
	 * that insertAlsoReadStoryDate stored at position 4.
	 */
	public boolean  removeOffLineAlsoReadStory(String parentId) {
		boolean result;
		try {
			Log.e("goint to delete", "news id - " + parentId);
			if (database != null) {
				
				int delNum = database.delete(Tables.ALSOREAD.getLabel(),
						Tables.AlsoReadStoryData.COL_PERENT_ID.getLabel() + " = ? ",
						new String[] { parentId });
				if (delNum > 0) {
					result =true;
					Log.e("deleted", "news id - " + parentId);
				}else{
					result =false;
				}
			}else{
				result = false;
			}
		} catch (Exception e) {
			Log.e("bookmarkException",e.toString());
			result = false;
		}

		return result;
	}
	
	/**
	 * Empties the bookmark table, then counts the rows left and returns true only when that count
	 * is zero; it returns false while the database field is null or when a step throws.
	 */
	public boolean clearBookmarks() {
		boolean isDeleted =false;
		try {
			if (database != null) {

				database.delete(Tables.TABLE_BOOKMARK.getLabel(), "", null);

				Cursor c = database.rawQuery(
						"select * from " + Tables.TABLE_BOOKMARK.getLabel(),
						null);
				Log.e("clear db", "" + c.getCount());
				if (c.getCount() == 0)
					isDeleted = true;
			}
		} catch (Exception ex) {
			Log.e("clear all",ex.getMessage());
			isDeleted =false;
		}
		return isDeleted;
	}
	
	/**
	 * Same delete-then-count check as clearBookmarks, applied to the offline story table.
	 */
	public boolean clearStory() {
			boolean isDeleted =false;
			try {
				if (database != null) {

					database.delete(Tables.STORY.getLabel(), "", null);

					Cursor c = database.rawQuery(
							"select * from " + Tables.STORY.getLabel(),
							null);
					Log.e("clear db", "" + c.getCount());
					if (c.getCount() == 0)
						isDeleted = true;
				}
			} catch (Exception ex) {
				Log.e("clear all",ex.getMessage());
				isDeleted =false;
			}
			return isDeleted;
		}
	
	/**
	 * Same delete-then-count check as clearBookmarks, applied to the also-read table.
	 */
	public boolean clearAlsoreadStory() {
		boolean isDeleted =false;
		try {
			if (database != null) {

				database.delete(Tables.ALSOREAD.getLabel(), "", null);

				Cursor c = database.rawQuery(
						"select * from " + Tables.ALSOREAD.getLabel(),
						null);
				Log.e("clear db", "" + c.getCount());
				if (c.getCount() == 0)
					isDeleted = true;
			}
		} catch (Exception ex) {
			Log.e("clear all",ex.getMessage());
			isDeleted =false;
		}
		return isDeleted;
	}


	/**
	 * Returns null, not an empty list, when the table has no rows or the query throws, so callers
	 * must check for null.
	 */
	public ArrayList<Notification> getNotification() {
		Cursor c =null;
		openDBIfClosed();
		try {
			ArrayList<Notification> myArray = new  ArrayList<Notification>();
			String selectQuery = "select * from "
					+ Tables.TABLE_NOTIFICATION.getLabel();
			c = database.rawQuery(selectQuery, null);
			Log.e("total Notification", "" + c.getCount());
			c.moveToFirst();
			if (c.getCount() > 0) {
				Log.e("added", "Adding");
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					myArray.add(new Notification(c.getString(1), c
							.getString(2), c.getString(3), c
							.getString(4)));
					Log.e("title id", "-->  " + c.getString(1));
					Log.e("short url", ""
							+ c.getString(2));
					
					Log.e("message", ""
							+ c.getString(3));
					Log.e("news date", ""
							+ c.getString(4));
					
					
				}
				// Reverses the order the cursor returned, so the row read last comes first.
				Collections.reverse(myArray);
			} else {
				myArray = null;
			}

			return myArray;
		} catch (Exception e) {
			return null;
		} finally {
			SQLiteHelper.close(c);
		}

	}      
                
	/**
	 * Same null-for-empty and null-on-error result as getNotification.
	 */
	public ArrayList<TopStoriesModel> getBookmarks() {
		openDBIfClosed();
		ArrayList<TopStoriesModel> myArray = new ArrayList<TopStoriesModel>();
		Cursor c =null;
		try {
			c = database.rawQuery(
					"select * from " + Tables.TABLE_BOOKMARK.getLabel(), null);
			Log.e("total bookmarks", "" + c.getCount());
			c.moveToFirst();
			if (c.getCount() > 0) {
				Log.e("added", "Adding");
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					
					c.getString(c.getColumnIndex("news_url")).contains(Global.app_language);

					// Arguments follow addBookmark's parameter order: cursor columns 1, 2, 4, 5, 3
					// give id, title, description, author and tags, then columns 6 to 12 follow in
					// order.
					myArray.add(new TopStoriesModel(c.getString(1), c
							.getString(2), c.getString(4), c.getString(5), c
							.getString(3), c.getString(6), c.getString(7), c
							.getString(8), c.getString(9), c.getString(10), c
							.getString(11), c.getString(12)));
					Log.e("bookmark id", "-->  " + c.getString(1));
					Log.e("img arr", "" + c.getString(9));
					Log.e("captn arr", "" + c.getString(10));
					Log.e("news base URL ", "" + c.getString(11));
				}

				Collections.reverse(myArray);
			} else {
				myArray = null;
			}

			return myArray;
		} catch (Exception e) {
			return null;
		} finally {
			SQLiteHelper.close(c);
		}

	}
	
	/**
	 * Unlike the notification and bookmark readers, this returns an empty list rather than null
	 * when no rows exist or the query throws.
	 */
	public ArrayList<Story> getOffLineStory() {
		Cursor c = null;
		openDBIfClosed();
		ArrayList<Story> myArray = new ArrayList<Story>();
		try {
			c = database.rawQuery(
					"select * from " + Tables.STORY.getLabel(), null);
			Log.e("total bookmarks", "" + c.getCount());
			c.moveToFirst();
			if (c.getCount() > 0) {
				Log.e("added", "Adding");
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					 c.getString(c.getColumnIndex("news_url"));
					 
					 Story story = new Story();
					// Cursor column n was bound at index n+1 by insertStoryDate, so these fifteen
					// setters map one to one onto positions 2 to 16.
					story.setTags(c.getString(1));
					story.setId(c.getString(2));
					story.setAuthor(c.getString(3));
					story.setMd5_url(c.getString(4));
					story.setTitle(c.getString(5));
					story.setNews_url(c.getString(6));
					story.setUpdated(c.getString(7));
					story.setDescription(c.getString(8));
					story.setImage_url(c.getString(9));
					story.setImageTitle(c.getString(10));
					story.setImageDesc(c.getString(11));
					story.setThumburl(c.getString(12));
					story.setThumbTitle(c.getString(13));
					story.setThumbDisc(c.getString(14));
					story.setUrl(c.getString(15));
					myArray.add(story);
					 
					 
					 
					Log.e("bookmark id", "-->  " + c.getString(1));
					Log.e("img arr", "" + c.getString(9));
					Log.e("captn arr", "" + c.getString(10));
					Log.e("news base URL ", "" + c.getString(11));
				}

				Collections.reverse(myArray);
			}

		} catch (Exception e) {
		}finally {
			SQLiteHelper.close(c);
		}

		// Holds whatever was read before any exception; the reverse runs only after a full pass,
		// so a partial list stays in cursor order.
		return myArray;
	}
	 /**
	  * Reads only rows whose parent column equals parentId, maps columns as getOffLineStory does
	  * and returns an empty list when none match; the author field comes back holding the parent
	  * id.
	  */
	 public ArrayList<Story> getOffLineAlsoReadStory(String parentId) {
		        Cursor c = null;
		        openDBIfClosed();
		        ArrayList<Story> myArray = new ArrayList<Story>();
		        try {
		            c = database.rawQuery(
		                    "select * from " + Tables.ALSOREAD.getLabel() + " where "
		                    + Tables.AlsoReadStoryData.COL_PERENT_ID.getLabel() + "= ?",
		                    new String[] { parentId });
		            Log.e("total bookmarks", "" + c.getCount());
		            c.moveToFirst();
		            if (c.getCount() > 0) {
		                Log.e("added", "Adding");
		                for (int i = 0; i < c.getCount(); i++) {
		                    c.moveToPosition(i);
		                     
		                     Story story = new Story();
		                    story.setTags(c.getString(1));
		                        story.setId(c.getString(2));
		                        story.setAuthor(c.getString(3));
		                        story.setMd5_url(c.getString(4));
		                        story.setTitle(c.getString(5));
		                        story.setNews_url(c.getString(6));
		                        story.setUpdated(c.getString(7));
		                        story.setDescription(c.getString(8));
		                        story.setImage_url(c.getString(9));
		                        story.setImageTitle(c.getString(10));
		                        story.setImageDesc(c.getString(11));
		                        story.setThumburl(c.getString(12));
		                        story.setThumbTitle(c.getString(13));
		                        story.setThumbDisc(c.getString(14));
		                        story.setUrl(c.getString(15));
		                    myArray.add(story);
		                     
		                     
		                     
		                Log.e("bookmark id", "-->  " + c.getString(1));
		                Log.e("img arr", "" + c.getString(9));
		                Log.e("captn arr", "" + c.getString(10));
		                Log.e("news base URL ", "" + c.getString(11));
		            }

		                Collections.reverse(myArray);
		            }

		        } catch (Exception e) {
		        }finally {
		            SQLiteHelper.close(c);
		        }

		        return myArray;
		    }

}
