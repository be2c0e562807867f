/*
 * Opens one named SQLite database through greenDAO's DaoMaster.DevOpenHelper in the app context,
 * and keeps a write master, a read master and a session built on the write master.
 */
package app.db;

import com.h3vod.data.db.DaoMaster;
import com.h3vod.data.db.DaoSession;
import com.utils.AppMain;

public final class DbHolder {
    public String dbName;
    public DaoMaster writeMaster;
    public DaoMaster readMaster;
    public DaoSession session;

    public DbHolder(String dbName) {
        this.dbName = dbName;
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(AppMain.ctx(), dbName, null);
        this.writeMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getReadableDatabase());
        this.readMaster = daoMaster;
        // Every DAO reached through session works on the writable database.
        this.session = this.writeMaster.newSession();
        daoMaster.newSession();
    }

    @Override
    public final String toString() {
        return String.format("GeenDaoDB[%s]", this.dbName);
    }
}
