/*
 * Reads and updates a bundled SQLite database of phrase categories (cate), sub categories
 * (subCate), phrases (korean) and example sentences (example), turning cursor rows into Category,
 * PhraseTranslations and Sentence objects. A DataDAO is built first, then createDatabase() and
 * open() must run before any query, because only open() assigns the database handle that every
 * read and write uses. Some text columns of the korean and example tables are stored encrypted and
 * pass through DesCipher.decrypt as rows are read, while the rest are copied as stored. Update
 * methods change the favorite and is_read flags of a row and add viewed counts to the percent
 * column of a sub category.
 */
package com.learn.language.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.learn.language.data.DesCipher;
import com.learn.language.data.KeyData;
import com.learn.language.data.StringDecoder;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseTranslations;
import com.learn.language.model.Sentence;

import java.io.IOException;
import java.util.ArrayList;

public class DataDAO {

    // Encoded key for the content cipher
    private static final long[] DB_KEY = {0L, 0L, 0L, 0L};

    private final Context context;
    /**
     * Readable handle obtained in open(); it stays null until open() passes the package check, and
     * every query and update method dereferences it.
     */
    private SQLiteDatabase database;
    private DatabaseHelper helper;
    /**
     * Built once in the constructor from the decoded key; if building it throws, the exception is
     * only printed and this field stays null.
     */
    private DesCipher converter;

    /**
     * Only prepares the helper and the cipher; no database is opened here, so createDatabase() and
     * then open() have to follow before any query.
     */
    public DataDAO(final Context context) {
        this.context = context;
        helper = new DatabaseHelper(context);
        try {
            String pw = new StringDecoder(DB_KEY).toString();
            converter = new DesCipher(pw);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so calls can be chained, e.g. new DataDAO(ctx).createDatabase().open(). An
     * IOException from the helper is logged and rethrown as an Error, which catch (Exception)
     * blocks elsewhere will not intercept.
     */
    public DataDAO createDatabase() {
        try {
            helper.createDataBase();
        } catch (final IOException ioe) {
            Log.e("DataDAO", ioe.toString() + "  UnableToCreateDatabase");
            throw new Error("UnableToCreateDatabase");
        }
        return this;
    }

    /**
     * Copies one cate row into a Category, looking each column up by name. Any exception stops the
     * copy at that column and the partly filled item is still returned, so one bad row does not
     * abort getAllCategories.
     */
    private Category readCategory(Cursor c) {
        Category item = new Category();
        try {
            item.index = (c.getInt(c.getColumnIndex("cateId")));
            item.korean = (c.getString(c.getColumnIndex("korean")));
            item.english = (c.getString(c.getColumnIndex("english")));
            // The Japanese text lives in a column named japan, not japanese, in every table this
            // class reads.
            item.japanese = (c.getString(c.getColumnIndex("japan")));
            item.french = (c.getString(c.getColumnIndex("french")));
            item.german = (c.getString(c.getColumnIndex("german")));
            item.italian = (c.getString(c.getColumnIndex("italian")));
            item.indonesian = (c.getString(c.getColumnIndex("indonesian")));
            item.norwegian = (c.getString(c.getColumnIndex("norwegian")));
            item.persian = (c.getString(c.getColumnIndex("persian")));
            item.polish = (c.getString(c.getColumnIndex("polish")));
            item.romanian = (c.getString(c.getColumnIndex("romanian")));
            item.russian = (c.getString(c.getColumnIndex("russian")));
            item.turkish = (c.getString(c.getColumnIndex("turkish")));
            item.swahili = (c.getString(c.getColumnIndex("swahili")));
            item.afrikaans = (c.getString(c.getColumnIndex("afrikaans")));
            item.cantonese = (c.getString(c.getColumnIndex("cantonese")));
            item.czech = (c.getString(c.getColumnIndex("czech")));
            item.filipino = (c.getString(c.getColumnIndex("filipino")));

            item.hungarian = (c.getString(c.getColumnIndex("hungarian")));
            item.hebrew = (c.getString(c.getColumnIndex("hebrew")));
            item.finnish = (c.getString(c.getColumnIndex("finnish")));
            item.vietnamese = (c.getString(c.getColumnIndex("vietnamese")));
            item.hindi = (c.getString(c.getColumnIndex("hindi")));

            item.spanish = (c.getString(c.getColumnIndex("spanish")));

            item.portuguese = (c.getString(c.getColumnIndex("portuguese")));
            item.chinese = (c.getString(c.getColumnIndex("chinese")));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * An id of -1 drops the where clause, so the English title of whichever row comes first in
     * cate is returned. Only the english column is used, and an empty string comes back when no
     * row matches the given cateId.
     */
    public String getCateTitle(int id) {
        try {
            String title = "";
            String sql = "SELECT * FROM cate";
            if (id != -1) {
                sql += " where " + "cateId" + "=" + id;
            }
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex("english"));
            }
            cursor.close();
            return title;
        } catch (SQLException e) {
            Log.e("DataDAO", "getCateTitle >>" + e.toString());
            throw e;
        }
    }

    /**
     * Builds an English "category - sub category" title, e.g. a cate row with english "Greetings"
     * and a subCate row with english "Hello" give "Greetings - Hello". As in getCateTitle, -1
     * means the first row of the table.
     */
    public String getSubTitle(int id) {
        try {
            String title = "";
            String sql = "SELECT * FROM subCate";
            if (id != -1) {
                sql += " where " + "subId" + "=" + id;
            }
            Cursor cursor = database.rawQuery(sql, null);
            Log.e("DataDAO", "c " + cursor);
            if (cursor.moveToFirst()) {
                // A failure while fetching the parent title is swallowed, so title stays empty and
                // the result is just the sub category's own English text with no " - " prefix.
                try {
                    title = getCateTitle(cursor.getInt(cursor.getColumnIndex("cateId"))) + " - ";
                } catch (Exception ex) {
                }
                title += cursor.getString(cursor.getColumnIndex("english"));
            }
            cursor.close();
            return title;
        } catch (SQLException e) {
            Log.e("DataDAO", "getSubTitle >>" + e.toString());
            throw e;
        }
    }

    // Rows of the "korean" table carry category data; rows of "example" point to their word
    private Sentence readSentence(Cursor c, String type) {
        Sentence item = new Sentence();
        try {
            // The "1" columns (into the Alt fields), cateId and subId are read only for the korean table. For example
            // rows, parentId holds wordId.
            if ("korean".equals(type)) {
                item.cateId = (c.getInt(c.getColumnIndex("cateId")));
                item.parentId = (c.getInt(c.getColumnIndex("subId")));
                item.italianAlt = (c.getString(c.getColumnIndex("italian1")));
                item.norwegianAlt = (c.getString(c.getColumnIndex("norwegian1")));
                item.polishAlt = (c.getString(c.getColumnIndex("polish1")));
                item.romanianAlt = (c.getString(c.getColumnIndex("romanian1")));

                item.turkishAlt = (c.getString(c.getColumnIndex("turkish1")));
                item.hungarianAlt = (c.getString(c.getColumnIndex("hungarian1")));
                item.finnishAlt = (c.getString(c.getColumnIndex("finnish1")));
                item.vietnameseAlt = (c.getString(c.getColumnIndex("vietnamese1")));

                item.portugueseAlt = (c.getString(c.getColumnIndex("portuguese1")));
            } else {
                item.parentId = (c.getInt(c.getColumnIndex("wordId")));
            }
            // id is read for both tables, after the table-specific columns, so a failure in those
            // earlier reads leaves id unset as well.
            item.id = (c.getInt(c.getColumnIndex("id")));
            // This is the first decrypt. With a null converter, a korean row keeps only cateId,
            // parentId, the Alt fields and id, and an example row keeps parentId and id.
            // Everything from pinyin on stays unset.
            item.korean = converter.decrypt(c.getString(c.getColumnIndex("korean")));
            // pinyin and most language columns are stored as plain text; only korean, english,
            // japan, french, german and spanish are passed through decrypt.
            item.pinyin = (c.getString(c.getColumnIndex("pinyin")));

            item.english = converter.decrypt(c.getString(c.getColumnIndex("english")));
            item.japanese = converter.decrypt(c.getString(c.getColumnIndex("japan")));
            item.french = converter.decrypt(c.getString(c.getColumnIndex("french")));
            item.german = converter.decrypt(c.getString(c.getColumnIndex("german")));

            item.italian = (c.getString(c.getColumnIndex("italian")));
            item.indonesian = (c.getString(c.getColumnIndex("indonesian")));
            item.norwegian = (c.getString(c.getColumnIndex("norwegian")));
            item.persian = (c.getString(c.getColumnIndex("persian")));
            item.polish = (c.getString(c.getColumnIndex("polish")));
            item.romanian = (c.getString(c.getColumnIndex("romanian")));
            item.russian = (c.getString(c.getColumnIndex("russian")));
            item.turkish = (c.getString(c.getColumnIndex("turkish")));
            item.swahili = (c.getString(c.getColumnIndex("swahili")));
            item.afrikaans = (c.getString(c.getColumnIndex("afrikaans")));
            item.cantonese = (c.getString(c.getColumnIndex("cantonese")));
            item.czech = (c.getString(c.getColumnIndex("czech")));
            item.filipino = (c.getString(c.getColumnIndex("filipino")));

            item.hungarian = (c.getString(c.getColumnIndex("hungarian")));
            item.hebrew = (c.getString(c.getColumnIndex("hebrew")));
            item.finnish = (c.getString(c.getColumnIndex("finnish")));
            item.vietnamese = (c.getString(c.getColumnIndex("vietnamese")));
            item.hindi = (c.getString(c.getColumnIndex("hindi")));

            // If decrypting spanish throws, the remaining plain columns, audio, favorite and
            // is_read are left unset on the returned item.
            item.spanish = converter.decrypt(c.getString(c.getColumnIndex("spanish")));

            item.portuguese = (c.getString(c.getColumnIndex("portuguese")));
            item.chinese = (c.getString(c.getColumnIndex("chinese")));

            item.danish = (c.getString(c.getColumnIndex("danish")));
            item.dutch = (c.getString(c.getColumnIndex("dutch")));
            // Thai text comes from a column named thailand.
            item.thai = (c.getString(c.getColumnIndex("thailand")));
            item.urdu = (c.getString(c.getColumnIndex("urdu")));
            item.bulgarian = (c.getString(c.getColumnIndex("bulgarian")));
            item.swedish = (c.getString(c.getColumnIndex("swedish")));

            item.audio = (c.getString(c.getColumnIndex("audio")));
            // favorite is the column getFavorites filters on (=1) and updateFavorite writes;
            // is_read is the column updateReadState writes and is exposed here as viewed.
            item.favorite = (c.getInt(c.getColumnIndex("favorite")));
            item.viewed = (c.getInt(c.getColumnIndex("is_read")));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return item;
    }

    /**
     * Selects the korean branch of readSentence; used by getFavorites, getSentencesBySubId and
     * getSentencesBySubIds.
     */
    private Sentence readKoreanSentence(Cursor c) {
        return readSentence(c, "korean");
    }

    /**
     * Selects the example branch, so parentId holds the row's wordId instead of a subId; used by
     * getExamples.
     */
    private Sentence readExampleSentence(Cursor c) {
        return readSentence(c, "example");
    }

    /**
     * Walks every cate row in table order. The do/while after moveToFirst reads the first row
     * before advancing, and an empty table skips the loop and returns an empty list; a
     * SQLException is logged and rethrown.
     */
    public ArrayList<Category> getAllCategories() {
        ArrayList<Category> lstItem = new ArrayList<Category>();
        try {
            System.out.println("lstItem " + lstItem.size());
            Cursor c = database.rawQuery("SELECT * FROM cate", null);
            Log.e("DataDAO", "ccc " + c);
            if (c.moveToFirst()) {
                do {
                    lstItem.add(readCategory(c));

                } while (c.moveToNext());
            }
            c.close();
            System.out.println("lstItem " + lstItem.size());
            return lstItem;
        } catch (SQLException e) {
            Log.e("DataDAO", "getTestData >>" + e.toString());
            throw e;
        }
    }

    /**
     * Returns every korean row whose favorite column equals 1, decoded through readKoreanSentence;
     * no rows gives an empty list.
     */
    public ArrayList<Sentence> getFavorites() {
        ArrayList<Sentence> lsSentences = new ArrayList<Sentence>();
        try {
            Cursor c = database.rawQuery("SELECT * FROM korean where favorite=1", null);
            Log.e("DataDAO", "c " + c);
            if (c.moveToFirst()) {
                do {
                    lsSentences.add(readKoreanSentence(c));

                } while (c.moveToNext());
            }
            c.close();
            return lsSentences;
        } catch (SQLException e) {
            Log.e("DataDAO", "getTestData >>" + e.toString());
            throw e;
        }
    }

    /**
     * Builds PhraseTranslations for each sub category of one category, mapping subId to id. Unlike
     * the other readers, a SQLException here is swallowed and the rows collected so far are
     * returned.
     */
    public ArrayList<PhraseTranslations> getSubCategories(int catId) {
        ArrayList<PhraseTranslations> lsSub = new ArrayList<PhraseTranslations>();
        try {
            String sql = "SELECT * FROM subCate";
            sql += " WHERE " + "cateId" + " = " + catId;
            Cursor c = database.rawQuery(sql, null);
            if (c.moveToFirst()) {
                do {
                    PhraseTranslations item = new PhraseTranslations();
                    item.cateId = (c.getInt(c.getColumnIndex("cateId")));
                    item.id = (c.getInt(c.getColumnIndex("subId")));
                    item.korean = (c.getString(c.getColumnIndex("korean")));
                    item.english = (c.getString(c.getColumnIndex("english")));
                    item.japanese = (c.getString(c.getColumnIndex("japan")));
                    item.french = (c.getString(c.getColumnIndex("french")));
                    item.german = (c.getString(c.getColumnIndex("german")));

                    item.italian = (c.getString(c.getColumnIndex("italian")));
                    item.indonesian = (c.getString(c.getColumnIndex("indonesian")));
                    item.norwegian = (c.getString(c.getColumnIndex("norwegian")));
                    item.persian = (c.getString(c.getColumnIndex("persian")));
                    item.polish = (c.getString(c.getColumnIndex("polish")));
                    item.romanian = (c.getString(c.getColumnIndex("romanian")));
                    item.russian = (c.getString(c.getColumnIndex("russian")));
                    item.turkish = (c.getString(c.getColumnIndex("turkish")));
                    item.swahili = (c.getString(c.getColumnIndex("swahili")));
                    item.afrikaans = (c.getString(c.getColumnIndex("afrikaans")));

                    item.cantonese = (c.getString(c.getColumnIndex("cantonese")));
                    item.czech = (c.getString(c.getColumnIndex("czech")));
                    item.filipino = (c.getString(c.getColumnIndex("filipino")));
                    item.hungarian = (c.getString(c.getColumnIndex("hungarian")));

                    item.hebrew = (c.getString(c.getColumnIndex("hebrew")));
                    item.finnish = (c.getString(c.getColumnIndex("finnish")));
                    item.vietnamese = (c.getString(c.getColumnIndex("vietnamese")));
                    item.hindi = (c.getString(c.getColumnIndex("hindi")));

                    item.spanish = (c.getString(c.getColumnIndex("spanish")));

                    item.portuguese = (c.getString(c.getColumnIndex("portuguese")));
                    item.chinese = (c.getString(c.getColumnIndex("chinese")));
                    // percent is the running count that updatePercent adds to; total is copied as
                    // stored and never written by this class.
                    item.percent = (c.getInt(c.getColumnIndex("percent")));
                    item.total = (c.getInt(c.getColumnIndex("total")));

                    lsSub.add(item);
                } while (c.moveToNext());
            }
            c.close();
        } catch (SQLException e) {
        }
        return lsSub;
    }

    /**
     * arrId is placed inside an IN list as written, so it must already be comma separated ids such
     * as "3,7,12"; every example row whose wordId appears in it is returned.
     */
    public ArrayList<Sentence> getExamples(String arrId) {
        ArrayList<Sentence> lsExample = new ArrayList<Sentence>();
        try {
            String sql = "SELECT * FROM example";
            sql += " where " + "wordId" + " in (" + arrId + ")";
            Cursor c = database.rawQuery(sql, null);
            Log.e("DataDAO", "c " + c);
            if (c.moveToFirst()) {
                do {
                    lsExample.add(readExampleSentence(c));

                } while (c.moveToNext());
            }
            c.close();
            return lsExample;
        } catch (SQLException e) {
            Log.e("DataDAO", "getTestData >>" + e.toString());
            throw e;
        }
    }

    /**
     * An id of -1 drops the where clause and returns every row of the korean table; otherwise only
     * the rows of that sub category.
     */
    public ArrayList<Sentence> getSentencesBySubId(int subId) {
        ArrayList<Sentence> lsSentences = new ArrayList<Sentence>();
        try {
            String sql = "SELECT * FROM korean";
            if (subId != -1) {
                sql += " where " + "subId" + "=" + subId;
            }
            Cursor c = database.rawQuery(sql, null);
            Log.e("DataDAO", "c " + c);
            if (c.moveToFirst()) {
                do {
                    lsSentences.add(readKoreanSentence(c));

                } while (c.moveToNext());
            }
            c.close();
            return lsSentences;
        } catch (SQLException e) {
            Log.e("DataDAO", "getTestData >>" + e.toString());
            throw e;
        }
    }

    /**
     * Like getSentencesBySubId but for several sub categories at once; arrSubs is inserted as
     * written into the IN list, e.g. "2,5".
     */
    public ArrayList<Sentence> getSentencesBySubIds(String arrSubs) {
        ArrayList<Sentence> lsSentences = new ArrayList<Sentence>();
        try {
            String sql = "SELECT * FROM korean ";
            sql += " where subId in (" + arrSubs + ")";
            System.out.println("sql " + sql);
            Cursor c = database.rawQuery(sql, null);
            Log.e("DataDAO", "c " + c);
            if (c.moveToFirst()) {
                do {
                    lsSentences.add(readKoreanSentence(c));

                } while (c.moveToNext());
            }
            c.close();
            return lsSentences;
        } catch (SQLException e) {
            Log.e("DataDAO", "getTestData >>" + e.toString());
            throw e;
        }
    }


    /**
     * The database is opened only when checkPackageName passes; otherwise this is returned with
     * database still null. The helper's open is followed by close before getReadableDatabase, so
     * the handle kept in database is the one from getReadableDatabase.
     */
    public DataDAO open() {
        try {
            if (this.checkPackageName()) {
                helper.openDataBase();
                helper.close();
                database = helper.getReadableDatabase();
            }
            return this;
        } catch (SQLException e) {
            Log.e("DataDAO", "open >>" + e.toString());
            throw e;
        }
    }

    // The database is only opened when the app runs under the expected package name
    private boolean checkPackageName() {
        try {
            // The expected name is decoded from KeyData.secondaryKeys at each call; any exception
            // while decoding is caught and treated as a mismatch.
            String pk = new StringDecoder(KeyData.secondaryKeys).toString();
            if (this.context.getPackageName().equals(pk)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Closes through the helper only; the database field keeps its reference, so open() has to run
     * again before further queries.
     */
    public void close() {
        helper.close();
    }

    /**
     * Sets favorite to status on the korean row with the given id. true only means execSQL did not
     * throw, so it is also returned when no row has that id.
     */
    public boolean updateFavorite(int status, int id) {
        String sql = "UPDATE korean SET " + "favorite" + "=" + status;
        sql += " WHERE " + "id" + "=" + id;
        try {
            database.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * tableName is placed into the statement as the table to update, such as korean or example as
     * updatePercent distinguishes; the return value follows the same rule as updateFavorite.
     */
    public boolean updateReadState(int status, int id, String tableName) {
        System.out.println("tableName " + tableName);
        System.out.println("id " + id);

        String sql = "UPDATE " + tableName + " SET " + "is_read" + "=" + status;
        sql += " WHERE " + "id" + " = " + id;
        try {
            database.execSQL(sql);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // For example rows the id is first resolved to the sub category of its word
    public boolean updatePercent(String tableName, int viewedCount, int id) {
        try {
            // For the example table, id is looked up as a korean row id and replaced by that row's
            // subId; if no row matches, the original id is used as a subId unchanged.
            if ("example".equals(tableName)) {
                String sql = "SELECT " + "subId" + " from korean";
                sql += " WHERE " + "id" + " = " + id;
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("subId"));
                    System.out.println("updatePercent subId " + id);
                }
                cursor.close();
            }
            String sql = "SELECT " + "percent" + " from subCate";
            sql += " WHERE " + "subId" + " = " + id;
            System.out.println("sum read " + viewedCount);
            Cursor c = database.rawQuery(sql, null);
            // percent is incremented, not replaced: a stored 5 with viewedCount 3 becomes 8. If no
            // subCate row has this subId nothing is written, yet the method still returns true.
            if (c.moveToFirst()) {
                Log.e("DataDAO", "c " + c);
                int counter = c.getInt(c.getColumnIndex("percent"));
                System.out.println("count " + counter);
                sql = "UPDATE subCate SET " + "percent" + "=" + (counter + viewedCount);
                sql += " WHERE " + "subId" + "=" + id;
                database.execSQL(sql);
            }
            c.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
