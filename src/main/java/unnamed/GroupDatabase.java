/*
 * Stores camera groups in the AMGroup SQLite table, using the shared database held by
 * DatabaseHelper. updateGroup also mirrors a group into a per-group config file through the
 * inherited writeInt, writeString and saveConfig helpers. The group methods return 0 on success,
 * -1 for a null group and -100 when a database call throws. The two counters return a count or
 * -100. Writes run inside a transaction that commits only if setTransactionSuccessful is reached
 * before endTransaction runs in finally. Queries are built by string concatenation from clauses
 * that callers such as CameraGroup supply.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class GroupDatabase extends MessageUtil
{
    /**
     * Runs one select of nid, customOrder and name from AMGroup and copies only columns 0 (nid)
     * and 2 (name) into dummyGroup. The where, orderBy and limit strings are appended exactly as
     * given, each after a space. For example, a where of "where nid=3" gives "select
     * nid,customOrder,name from AMGroup where nid=3  ".
     */
    static int queryGroups(CameraGroup dummyGroup, String where, String orderBy, String limit)
    {
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int result = 0;

        do
        {
            if (dummyGroup == null)
            {
                result = -1;
                break;
            }

            try
            {
                String [] selectCols =
                {
                        "nid",
                        "customOrder",
                        "name"
                };

                database = DatabaseHelper.getInstance().database;
                StringBuffer buffer = new StringBuffer("select ");
                // Joins every column but the last with commas and appends the last one without a
                // comma, giving "nid,customOrder,name".
                for (int i = 0; i < selectCols.length - 1; i++)
                {
                    buffer.append(selectCols[i]);
                    buffer.append(",");
                }

                buffer.append(selectCols[selectCols.length - 1]);
                buffer.append(" from ");
                buffer.append("AMGroup");
                buffer.append(" ");

                // Appending the conditions.
                if (where != null)
                    buffer.append(where);

                buffer.append(" ");

                // Appending the order clause.
                if (orderBy != null)
                    buffer.append(orderBy);

                buffer.append(" ");

                if (limit != null)
                    buffer.append(limit);

                cursor = database.rawQuery(buffer.toString(), null);

                // Each row overwrites the same two fields, so the group ends up holding the last
                // row. With no rows it keeps the values it already had.
                for (int i = 0; i < cursor.getCount(); i++)
                {
                    cursor.moveToNext();
                    dummyGroup.nid = cursor.getInt(0);
                    dummyGroup.name = cursor.getString(2);
                }
            }
            catch (Exception e)
            {
                // A database failure is reported as -100, and any fields copied before the failure
                // stay in dummyGroup.
                result = -100;
            }
            finally
            {
                // The cursor is closed on both paths, including after an exception.
                if (cursor != null)
                {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        while (false);
        return result;
    }

    /**
     * Inserts a row holding only the group's name and lets the database choose nid. On success the
     * returned row id is written back into group.nid.
     */
    public static int insertGroup(CameraGroup group)
    {
        int result = 0;
        SQLiteDatabase database = null;
        do
        {
            if (group == null)
            {
                result = -1;
                break;
            }
            try
            {
                database = DatabaseHelper.getInstance().database;
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("name", group.name);
                {
                    // insert returns -1 on failure. Throwing turns that into -100 and skips
                    // setTransactionSuccessful, so endTransaction rolls the insert back.
                    long nid = database.insert("AMGroup", null, values);
                    if (nid < 0)
                        throw new Exception("Fail to insert.");
                    else
                        group.nid = (int) nid;
                }

                // Marks the transaction for commit; without this call endTransaction would discard
                // the insert.
                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                result = -100;
            }
            finally
            {
                // Commits if the transaction was marked successful, otherwise rolls it back.
                database.endTransaction();
                database = null;
            }

        }
        while (false);

        return result;
    }

    /**
     * Saves the group in two places. First nid, created (as 1 or 0) and name go into the group's
     * config file. Then name is written to the AMGroup row with the matching nid. The return value
     * comes from the database step alone.
     */
    public final int updateGroup(CameraGroup group)
    {
        int result = 0;
        SQLiteDatabase database = null;
        String groupConfigName = null;
        do
        {
            if (group == null)
            {
                result = -1;
                break;
            }
            // The config file is keyed by nid, for example nid 3 gives GroupCfg3.cfg, so nid must
            // be set before saving.
            groupConfigName = groupConfigName(group);
            writeInt(groupConfigName, "nid", group.nid);

            if (group.created)
                writeInt(groupConfigName, "created", 1);
            else
                writeInt(groupConfigName, "created", 0);

            writeString(groupConfigName, "name", group.name);
            // Saves the config entries written above before the table update runs.
            saveConfig(groupConfigName);

            try
            {
                database = DatabaseHelper.getInstance().database;
                database.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("name", group.name);
                // update matches by nid. If no row has that nid it changes nothing, and the method
                // still returns 0.
                database.update("AMGroup", values, "nid=" + group.nid, null);

                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                Log.e("zzz", "cam: save: e=" + Log.getStackTraceString(e));
                result = -100;
            }
            finally
            {
                // Ends the transaction, committing only if it was marked successful.
                if (database != null)
                {
                    database.endTransaction();
                    database = null;
                }
            }
        }
        while (false);

        return result;
    }

    /**
     * Deletes the AMGroup row with the matching nid inside a transaction. Cameras and the group's
     * config file are not touched here; CameraGroup.deleteGroup removes the cameras before calling
     * this. Deleting a nid that has no row still returns 0.
     */
    public static int deleteGroup(CameraGroup group)
    {
        SQLiteDatabase database = null;
        int result = 0;

        do
        {
            if (group == null)
            {
                result = -1;
                break;
            }

            try
            {
                database = DatabaseHelper.getInstance().database;
                database.beginTransaction();

                // Builds the clause "nid=<id>", for example "nid=5" for nid 5.
                String whereClause = new StringBuffer("nid").append("=" + group.nid).toString();
                database.delete("AMGroup", whereClause, null);

                database.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                result = -100;
            }
            finally
            {
                if (database != null)
                {
                    database.endTransaction();
                    database = null;
                }
            }
        }
        while (false);

        return result;
    }


    /**
     * Names a group's config file after its nid, for example nid 7 gives "GroupCfg7.cfg". Two
     * group objects with the same nid therefore share one file.
     */
    static String groupConfigName(CameraGroup group)
    {
        return "GroupCfg" + group.nid + ".cfg";
    }

    /**
     * Counts AMGroup rows with count(*). Returns 0 if the cursor has no row and -100 on a database
     * error, so callers must treat a negative value as an error.
     */
    public static int countGroups()
    {
        int count = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try
        {
            database = DatabaseHelper.getInstance().database;
            cursor = database.rawQuery("select count(*) from AMGroup", null);
            if (cursor.getCount() > 0)
            {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            count = -100;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }
        return count;
    }

    /**
     * Counts AMCamera rows whose groupNID equals the group's nid, using the same 0 or -100
     * convention as countGroups. CameraGroup.getCameraCount relies on this for its maxCameras
     * check.
     */
    public static int countCameras(CameraGroup group)
    {
        int count = 0;
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try
        {
            database = DatabaseHelper.getInstance().database;
            cursor = database.rawQuery("select count(*) from AMCamera where groupNID=" + group.nid, null);
            if (cursor.getCount() > 0)
            {
                cursor.moveToNext();
                count = cursor.getInt(0);
            }
        }
        catch (Exception e)
        {
            count = -100;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
                cursor = null;
            }
        }

        return count;
    }

    /**
     * Reads numGroup from GroupMeta.cfg rather than querying AMGroup, so its value comes from a
     * different source than countGroups. CameraGroup.canAddGroup compares it with 64.
     */
    public final synchronized int readGroupCount()
    {
        int count = 0;

        count = readInt("GroupMeta.cfg", "numGroup");

        return count;
    }
}
