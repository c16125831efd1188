/*
 * Keeps TEAM_INFO rows with a name and avatar for each member, identified by teamId and teamType.
 * findTeam is the single lookup: getTeamName reads through it and the bulk insert uses it to skip
 * members already stored, so insertAllIfAbsent never updates an existing row.
 */
package com.melrotec.module.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrotec.module.db.table.TeamInfo;

import java.util.List;

import static com.melrotec.module.db.store.MessageDbHelper.args;
import static com.melrotec.module.db.store.MessageDbHelper.getInt;
import static com.melrotec.module.db.store.MessageDbHelper.getLong;
import static com.melrotec.module.db.store.MessageDbHelper.getString;

/**
 * 会话成员表，按成员id和成员类型唯一。
 */
public class TeamInfoStore extends BaseStore {

    public TeamInfoStore(Context context, String name) {
        super(context, name);
    }

    public TeamInfo findTeam(int teamId, int teamType) {
        // _id DESC with limit 1 returns the newest row if a key was stored more than once.
        Cursor c = getReadableDatabase().query(MessageDbHelper.TABLE_TEAM, null, "teamId = ? AND teamType = ?", args(teamId, teamType),
                null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? new TeamInfo(getLong(c, "_id"), getInt(c, "teamId"), getInt(c, "teamType"),
                    getString(c, "teamName"), getString(c, "teamAvatar")) : null;
        } finally {
            c.close();
        }
    }

    /** 成员名称，没有记录时为空串 */
    public String getTeamName(int teamId, int teamType) {
        TeamInfo team = findTeam(teamId, teamType);
        // Both a missing row and a null name give the empty string.
        return team == null || team.getTeamName() == null ? "" : team.getTeamName();
    }

    public void insertAllIfAbsent(List<TeamInfo> teams) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (TeamInfo team : teams) {
                // TeamInfo getters turn null ids into 0, so a member with no teamId is looked up
                // and stored under 0.
                if (findTeam(team.getTeamId(), team.getTeamType()) == null) {
                    ContentValues values = new ContentValues();
                    values.put("teamId", team.getTeamId());
                    values.put("teamType", team.getTeamType());
                    values.put("teamName", team.getTeamName());
                    values.put("teamAvatar", team.getTeamAvatar());
                    // id becomes the new row id, or -1 on failure; skipped entries keep their id.
                    team.setId(db.insert(MessageDbHelper.TABLE_TEAM, null, values));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteTeam(int teamId, int teamType) {
        // Removes every row with this key.
        getWritableDatabase().delete(MessageDbHelper.TABLE_TEAM, "teamId = ? AND teamType = ?", args(teamId, teamType));
    }
}
