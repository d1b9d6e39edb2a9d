/*
 * Binds AppDatabase to a concrete SQLite schema. The open delegate creates thirteen tables plus
 * Room's master table at version 1, and the invalidation tracker watches the same thirteen names
 * so that Flow queries re-run after writes. Each DAO accessor hands out one lazily built DAO tied
 * to this database. The TABLES array is the shared list for dropping, clearing and change
 * tracking, so a new table has to appear both there and in createAllTables. No type converters,
 * auto-migrations or migration hooks are declared.
 */
package ai.brarivel.ifgf.core.data.local

import ai.brarivel.ifgf.core.data.warta.AudioDao
import ai.brarivel.ifgf.core.data.warta.AudioDao_Impl
import ai.brarivel.ifgf.core.data.warta.DoaDao
import ai.brarivel.ifgf.core.data.warta.DoaDao_Impl
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao
import ai.brarivel.ifgf.core.data.warta.EditionMetaDao_Impl
import ai.brarivel.ifgf.core.data.warta.GaleriDao
import ai.brarivel.ifgf.core.data.warta.GaleriDao_Impl
import ai.brarivel.ifgf.core.data.warta.IbadahDao
import ai.brarivel.ifgf.core.data.warta.IbadahDao_Impl
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao
import ai.brarivel.ifgf.core.data.warta.IbadahReminderDao_Impl
import ai.brarivel.ifgf.core.data.warta.KegiatanDao
import ai.brarivel.ifgf.core.data.warta.KegiatanDao_Impl
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderDao
import ai.brarivel.ifgf.core.data.warta.KegiatanReminderDao_Impl
import ai.brarivel.ifgf.core.data.warta.LaguDao
import ai.brarivel.ifgf.core.data.warta.LaguDao_Impl
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao
import ai.brarivel.ifgf.core.data.warta.OrgConfigDao_Impl
import ai.brarivel.ifgf.core.data.warta.RenunganDao
import ai.brarivel.ifgf.core.data.warta.RenunganDao_Impl
import ai.brarivel.ifgf.core.data.warta.VideoDao
import ai.brarivel.ifgf.core.data.warta.VideoDao_Impl
import ai.brarivel.ifgf.core.data.warta.WartaDao
import ai.brarivel.ifgf.core.data.warta.WartaDao_Impl
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/** Hand-written in the style of Room 2.7's generated database implementation. */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first access and then reused; every one receives this database, through
   * which its statements open connections and its Flow queries observe table changes.
   */
  private val _orgConfigDao: Lazy<OrgConfigDao> = lazy { OrgConfigDao_Impl(this) }
  private val _editionMetaDao: Lazy<EditionMetaDao> = lazy { EditionMetaDao_Impl(this) }
  private val _ibadahDao: Lazy<IbadahDao> = lazy { IbadahDao_Impl(this) }
  private val _laguDao: Lazy<LaguDao> = lazy { LaguDao_Impl(this) }
  private val _wartaDao: Lazy<WartaDao> = lazy { WartaDao_Impl(this) }
  private val _renunganDao: Lazy<RenunganDao> = lazy { RenunganDao_Impl(this) }
  private val _doaDao: Lazy<DoaDao> = lazy { DoaDao_Impl(this) }
  private val _videoDao: Lazy<VideoDao> = lazy { VideoDao_Impl(this) }
  private val _audioDao: Lazy<AudioDao> = lazy { AudioDao_Impl(this) }
  private val _kegiatanDao: Lazy<KegiatanDao> = lazy { KegiatanDao_Impl(this) }
  private val _galeriDao: Lazy<GaleriDao> = lazy { GaleriDao_Impl(this) }
  private val _ibadahReminderDao: Lazy<IbadahReminderDao> = lazy { IbadahReminderDao_Impl(this) }
  private val _kegiatanReminderDao: Lazy<KegiatanReminderDao> = lazy { KegiatanReminderDao_Impl(this) }

  /**
   * Room calls this when opening the file: it creates the tables for a new database and runs
   * onOpen on every open.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Schema version 1; the identity hash is passed both as the current hash and as the legacy
    // hash.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, IDENTITY_HASH, IDENTITY_HASH) {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column order here is free, because the DAOs look columns up by name; a column a query
        // expects but that is missing here throws at read time in getColumnIndexOrThrow.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `org_config` (`id` TEXT NOT NULL, `org_id` TEXT NOT NULL, `church_name` TEXT NOT NULL, `greeting_text` TEXT, `tagline` TEXT, `denomination` TEXT, `splash_image_url` TEXT, `onboarding_1_url` TEXT, `onboarding_2_url` TEXT, `onboarding_3_url` TEXT, `logo_url` TEXT, `brand_color` TEXT, `address` TEXT, `phone` TEXT, `email` TEXT, `website` TEXT, `whatsapp` TEXT, `bank_accounts` TEXT, `qris_url` TEXT, `hero_image_url` TEXT, `youtube_channel_id` TEXT, `schema_version` INTEGER NOT NULL, `data_version` TEXT, `synced_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `edition_meta` (`id` TEXT NOT NULL, `org_id` TEXT NOT NULL, `date` TEXT, `title` TEXT, `is_published` INTEGER NOT NULL, `is_current` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Child tables use an autoincrement integer key and carry edition_id as plain text with no
        // foreign key, so removing an edition row leaves its children in place; the DAOs delete
        // them by edition_id instead.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ibadah` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `nama` TEXT NOT NULL, `jam` TEXT NOT NULL, `tanggal` TEXT, `lokasi` TEXT, `tema` TEXT, `pelayan_firman` TEXT, `koordinator` TEXT, `liturgi` TEXT, `pelantun_mazmur_label` TEXT, `pelantun_mazmur_nama` TEXT, `bacaan_alkitab` TEXT, `majelis_bertugas` TEXT, `prokantor` TEXT, `pemusik` TEXT, `multimedia` TEXT, `youtube_url` TEXT, `kategori` TEXT, `sort_order` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `lagu` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `ibadah_id` INTEGER NOT NULL, `nomor` TEXT, `judul` TEXT, `buku` TEXT, `ayat` TEXT, `nada_dasar` TEXT, `sort_order` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `warta` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `judul` TEXT NOT NULL, `isi` TEXT, `kategori` TEXT, `tanggal` TEXT, `jam` TEXT, `lokasi` TEXT, `sort_order` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `renungan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `judul` TEXT NOT NULL, `ayat_ref` TEXT, `ayat_teks` TEXT, `isi` TEXT, `penulis` TEXT)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `doa` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `nama` TEXT, `isi` TEXT NOT NULL, `status` TEXT, `sort_order` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `video_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `judul` TEXT NOT NULL, `pembicara` TEXT, `durasi` TEXT, `url` TEXT, `tanggal` TEXT, `sort_order` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `audio_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `judul` TEXT NOT NULL, `pembicara` TEXT, `durasi` TEXT, `url` TEXT, `tanggal` TEXT, `urutan` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `kegiatan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `nama` TEXT NOT NULL, `tanggal` TEXT, `jam` TEXT, `lokasi` TEXT, `keterangan` TEXT, `sort_order` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `galeri` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `edition_id` TEXT NOT NULL, `judul` TEXT, `url` TEXT NOT NULL, `tipe` TEXT, `sort_order` INTEGER NOT NULL)")
        // Reminder tables are keyed by the ibadah or kegiatan id alone, so each item has at most
        // one reminder row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ibadah_reminders` (`ibadah_id` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`ibadah_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `kegiatan_reminders` (`kegiatan_id` INTEGER NOT NULL, `scheduled_at` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, PRIMARY KEY(`kegiatan_id`))")
        // Room's bookkeeping table records the identity hash; INSERT OR REPLACE keeps a single row
        // even if creation runs again.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Drops only the thirteen app tables listed in TABLES; room_master_table is left in place.
        for (table in TABLES) connection.execSQL("DROP TABLE IF EXISTS `$table`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on each open, so that createFlow queries re-run after writes to
        // the tables they name.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Reports the stored schema as valid without comparing it to the tables created above.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
          RoomOpenDelegate.ValidationResult(true, null)
    }
    return _openDelegate
  }

  /**
   * No shadow tables or views are mapped; all thirteen TABLES are tracked, which lets a DAO Flow
   * that names doa re-query after an insert into doa.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

  public override fun clearAllTables() {
    // Empties every table in TABLES; false says there are no foreign keys to handle, which matches
    // the schema above, since it declares none.
    super.performClear(false, *TABLES)
  }

  /**
   * The converter, auto-migration spec and auto-migration sets are empty: every column above is a
   * plain TEXT or INTEGER that the DAOs bind directly.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = emptyMap()

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = emptyList()

  /**
   * Each accessor forces its lazy on first call, so a DAO that is never used is never constructed.
   */
  public override fun orgConfigDao(): OrgConfigDao = _orgConfigDao.value
  public override fun editionMetaDao(): EditionMetaDao = _editionMetaDao.value
  public override fun ibadahDao(): IbadahDao = _ibadahDao.value
  public override fun laguDao(): LaguDao = _laguDao.value
  public override fun wartaDao(): WartaDao = _wartaDao.value
  public override fun renunganDao(): RenunganDao = _renunganDao.value
  public override fun doaDao(): DoaDao = _doaDao.value
  public override fun videoDao(): VideoDao = _videoDao.value
  public override fun audioDao(): AudioDao = _audioDao.value
  public override fun kegiatanDao(): KegiatanDao = _kegiatanDao.value
  public override fun galeriDao(): GaleriDao = _galeriDao.value
  public override fun ibadahReminderDao(): IbadahReminderDao = _ibadahReminderDao.value
  public override fun kegiatanReminderDao(): KegiatanReminderDao = _kegiatanReminderDao.value

  private companion object {
    /**
     * Written into room_master_table and given to the open delegate as both hashes.
     */
    const val IDENTITY_HASH: String = "warta-schema-1"
    /**
     * Single list shared by dropAllTables, the invalidation tracker and clearAllTables; a table
     * created above but absent here would neither be cleared nor trigger Flow updates.
     */
    val TABLES: Array<String> = arrayOf("org_config", "edition_meta", "ibadah", "lagu", "warta", "renungan", "doa",
        "video_items", "audio_items", "kegiatan", "galeri", "ibadah_reminders", "kegiatan_reminders")
  }
}
