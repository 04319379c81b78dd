package com.evtaren.app.mylotto1.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evtaren.app.mylotto1.damacai.DamacaiResult;
import com.evtaren.app.mylotto1.magnum.MagnumResult;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoDbDraw;
import com.evtaren.app.mylotto1.sportstoto.SportsTotoResult;

import java.sql.SQLException;

/**
 * Database helper class used to manage the creation and upgrading of your database. This class also
 * usually provides the DAOs used by the other classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static final String TAG = DatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "mylotto.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops and recreates the
     * result tables.
     */
    private static final int DATABASE_VERSION = 9;

    // the DAO object we use to access the MagnumResult table
    public Dao<MagnumResult, Integer> magnumResultDao;
    public Dao<DamacaiResult, Integer> damacaiResultDao;
    public Dao<SportsTotoResult, Integer> sportsTotoResultDao;
    public Dao<SportsTotoDbDraw, String> sportsTotoDrawsDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * This is called when the database is created. Set up initial state of DB
     *
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MagnumResult.class);
            TableUtils.createTable(connectionSource, DamacaiResult.class);
            TableUtils.createTable(connectionSource, SportsTotoResult.class);
            // SportsTotoDbDraw is never dropped in onUpgrade, so it survives upgrades, and the "if
            // not exists" form keeps the onCreate call from onUpgrade from failing on the existing
            // table.
            TableUtils.createTableIfNotExists(connectionSource, SportsTotoDbDraw.class);
        } catch (SQLException e) {
            Log.e(TAG, "Can't create database", e);
            // Table creation failure is rethrown unchecked because onCreate cannot declare
            // SQLException; the open of the database fails instead of continuing with missing
            // tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * This is called when your "mylotto" application is upgraded and it has a higher version number. This allows
     * you to adjust the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        try {
            Log.i(TAG, "onUpgrade");
            // The upgrade discards all stored results rather than migrating them, so any bump of
            // the version loses cached draws for these three tables.
            TableUtils.dropTable(connectionSource, MagnumResult.class, true);
            TableUtils.dropTable(connectionSource, DamacaiResult.class, true);
            TableUtils.dropTable(connectionSource, SportsTotoResult.class, true);
            // after we drop the old databases, we create the new ones
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "Can't drop databases", e);
            // A failed drop is rethrown unchecked, leaving the upgrade aborted rather than half
            // applied silently.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the Database Access Object (DAO) for our DamacaiResult class.
     * It will create it or just give the cached value.
     */
    public Dao<DamacaiResult, Integer> getDamacaiResultDao() throws SQLException {
        // Lazy creation with no locking; two threads calling at once may each call getDao, and
        // whichever assignment lands last is kept.
        if (damacaiResultDao == null) {
            damacaiResultDao = getDao(DamacaiResult.class);
        }
        return damacaiResultDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our MagnumResult class.
     * It will create it or just give the cached value.
     */
    public Dao<MagnumResult, Integer> getMagnumResultDao() throws SQLException {
        if (magnumResultDao == null) {
            magnumResultDao = getDao(MagnumResult.class);
        }
        return magnumResultDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our SportsTotoDbDraw class.
     * It will create it or just give the cached value.
     *
     * @return the Database Access Object (DAO) for SportsTotoDbDraw class.
     * @throws SQLException
     */
    public Dao<SportsTotoDbDraw, String> getSportsTotoDrawsDao() throws SQLException {
        if (sportsTotoDrawsDao == null) {
            sportsTotoDrawsDao = getDao(SportsTotoDbDraw.class);
        }
        return sportsTotoDrawsDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our SportsTotoResult class.
     * It will create it or just give the cached value.
     *
     * @return Database Access Object (DAO) for our SportsTotoResult class.
     * @throws SQLException
     */
    public Dao<SportsTotoResult, Integer> getSportsTotoResultDao() throws SQLException {
        if (sportsTotoResultDao == null) {
            sportsTotoResultDao = getDao(SportsTotoResult.class);
        }
        return sportsTotoResultDao;
    }

    /**
     * Close the database connections and clear any cached DAOs.
     */
    @Override
    public void close() {
        // The cached DAOs are cleared after the connection closes so the next getter call builds
        // them again against a fresh connection.
        super.close();
        magnumResultDao = null;
        damacaiResultDao = null;
        sportsTotoResultDao = null;
        sportsTotoDrawsDao = null;
    }
}
