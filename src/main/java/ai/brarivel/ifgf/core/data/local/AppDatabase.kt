/*
 * Declares the Room database as thirteen DAO accessors, one per bulletin or reminder table.
 * AppDatabase_Impl creates the schema behind them and returns a DAO instance for each accessor,
 * and repositories reach every table only through these methods.
 */
package ai.brarivel.ifgf.core.data.local

import ai.brarivel.ifgf.core.data.warta.AudioDao
import ai.brarivel.ifgf.core.data.warta.DoaDao
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.core.data.warta.GaleriDao
import ai.brarivel.ifgf.core.data.warta.IbadahDao
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao
import ai.brarivel.ifgf.core.data.warta.KegiatanDao
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderDao
import ai.brarivel.ifgf.core.data.warta.LaguDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.RenunganDao
import ai.brarivel.ifgf.core.data.warta.VideoDao
import ai.brarivel.ifgf.core.data.warta.WartaDao
import androidx.room.RoomDatabase

/** The app's Room database; AppDatabase_Impl is written by hand in Room 2.7's generated style. */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each accessor returns the same DAO object for the life of the database instance, because the
     * implementation builds it once on first call and reuses it.
     */
    abstract fun orgConfigDao(): OrgConfigDao
    abstract fun editionMetaDao(): EditionMetaDao
    abstract fun ibadahDao(): IbadahDao
    abstract fun laguDao(): LaguDao
    abstract fun wartaDao(): WartaDao
    abstract fun renunganDao(): RenunganDao
    abstract fun doaDao(): DoaDao
    abstract fun videoDao(): VideoDao
    abstract fun audioDao(): AudioDao
    abstract fun kegiatanDao(): KegiatanDao
    abstract fun galeriDao(): GaleriDao
    abstract fun ibadahReminderDao(): IbadahReminderDao
    abstract fun kegiatanReminderDao(): KegiatanReminderDao
}
