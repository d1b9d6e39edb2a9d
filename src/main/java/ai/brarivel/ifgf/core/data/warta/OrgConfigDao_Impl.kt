/*
 * Keeps a single organisation configuration row in the `org_config` table through Room,
 * implementing `OrgConfigDao`. Writes go through one upsert adapter that pairs an INSERT with an
 * UPDATE keyed on `id`, and both bind all 24 entity fields in the same column order. Reads go
 * through `observe`, which wraps a `SELECT *` in a Room flow so the query re-runs whenever
 * `org_config` is invalidated, for example after `upsert`. Each run maps the single matching row
 * back into an `OrgConfigEntity`, or yields null when no row has the id 'current'.
 */
package ai.brarivel.ifgf.core.data.warta

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.collections.emptyList
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class OrgConfigDao_Impl(
  __db: RoomDatabase,
) : OrgConfigDao {
  /**
   * The database handle is shared by `upsert`, which opens a write transaction on it, and by
   * `observe`, which registers its flow against it for table invalidation.
   */
  private val __db: RoomDatabase

  /**
   * Built once in `init` and reused for every `upsert` call. It holds both the insert statement
   * and the fallback update statement for the same entity.
   */
  private val __upsertAdapterOfOrgConfigEntity: EntityUpsertAdapter<OrgConfigEntity>
  init {
    this.__db = __db
    // Room's upsert adapter first runs the insert adapter. If the insert fails on a unique or
    // primary-key conflict, it runs the update adapter for the same entity instead, so an existing
    // row keeps its key and is overwritten field by field.
    this.__upsertAdapterOfOrgConfigEntity = EntityUpsertAdapter<OrgConfigEntity>(object :
        EntityInsertAdapter<OrgConfigEntity>() {
      // Lists 24 columns and 24 placeholders. The placeholder positions are the slot numbers used
      // in `bind` below, so adding or reordering a column means changing both together.
      protected override fun createQuery(): String =
          "INSERT INTO `org_config` (`id`,`org_id`,`church_name`,`greeting_text`,`tagline`,`denomination`,`splash_image_url`,`onboarding_1_url`,`onboarding_2_url`,`onboarding_3_url`,`logo_url`,`brand_color`,`address`,`phone`,`email`,`website`,`whatsapp`,`bank_accounts`,`qris_url`,`hero_image_url`,`youtube_channel_id`,`schema_version`,`data_version`,`synced_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills slots 1 to 24 in column order. `id`, `orgId`, `churchName`, `schemaVersion` and
      // `syncedAt` are bound directly because they are non-null. Every other field may be null and
      // goes through the null check shown next.
      protected override fun bind(statement: SQLiteStatement, entity: OrgConfigEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.orgId)
        statement.bindText(3, entity.churchName)
        // Each nullable field is read once into a local and then bound either as SQL NULL or as
        // text. For example, a null `greetingText` leaves slot 4 as NULL, while "Welcome" binds
        // that text to slot 4.
        val _tmpGreetingText: String? = entity.greetingText
        if (_tmpGreetingText == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpGreetingText)
        }
        val _tmpTagline: String? = entity.tagline
        if (_tmpTagline == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTagline)
        }
        val _tmpDenomination: String? = entity.denomination
        if (_tmpDenomination == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDenomination)
        }
        val _tmpSplashImageUrl: String? = entity.splashImageUrl
        if (_tmpSplashImageUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpSplashImageUrl)
        }
        val _tmpOnboarding1Url: String? = entity.onboarding1Url
        if (_tmpOnboarding1Url == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpOnboarding1Url)
        }
        val _tmpOnboarding2Url: String? = entity.onboarding2Url
        if (_tmpOnboarding2Url == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpOnboarding2Url)
        }
        val _tmpOnboarding3Url: String? = entity.onboarding3Url
        if (_tmpOnboarding3Url == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpOnboarding3Url)
        }
        val _tmpLogoUrl: String? = entity.logoUrl
        if (_tmpLogoUrl == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpLogoUrl)
        }
        val _tmpBrandColor: String? = entity.brandColor
        if (_tmpBrandColor == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpBrandColor)
        }
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpAddress)
        }
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPhone)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpEmail)
        }
        val _tmpWebsite: String? = entity.website
        if (_tmpWebsite == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpWebsite)
        }
        val _tmpWhatsapp: String? = entity.whatsapp
        if (_tmpWhatsapp == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpWhatsapp)
        }
        val _tmpBankAccounts: String? = entity.bankAccounts
        if (_tmpBankAccounts == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpBankAccounts)
        }
        val _tmpQrisUrl: String? = entity.qrisUrl
        if (_tmpQrisUrl == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpQrisUrl)
        }
        val _tmpHeroImageUrl: String? = entity.heroImageUrl
        if (_tmpHeroImageUrl == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpHeroImageUrl)
        }
        val _tmpYoutubeChannelId: String? = entity.youtubeChannelId
        if (_tmpYoutubeChannelId == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpYoutubeChannelId)
        }
        // `schemaVersion` is an `Int` on the entity but is bound as a 64-bit integer, so any `Int`
        // value is stored exactly. `observe` narrows it back with `toInt`.
        statement.bindLong(22, entity.schemaVersion.toLong())
        val _tmpDataVersion: String? = entity.dataVersion
        if (_tmpDataVersion == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpDataVersion)
        }
        // `syncedAt` is already a `Long`, so it binds without conversion into the last insert
        // slot, 24.
        statement.bindLong(24, entity.syncedAt)
      }
    }, object : EntityDeleteOrUpdateAdapter<OrgConfigEntity>() {
      // The update query has 25 placeholders: 24 for the SET list, in the same order as the
      // insert, plus one extra for the `WHERE id = ?` key.
      protected override fun createQuery(): String =
          "UPDATE `org_config` SET `id` = ?,`org_id` = ?,`church_name` = ?,`greeting_text` = ?,`tagline` = ?,`denomination` = ?,`splash_image_url` = ?,`onboarding_1_url` = ?,`onboarding_2_url` = ?,`onboarding_3_url` = ?,`logo_url` = ?,`brand_color` = ?,`address` = ?,`phone` = ?,`email` = ?,`website` = ?,`whatsapp` = ?,`bank_accounts` = ?,`qris_url` = ?,`hero_image_url` = ?,`youtube_channel_id` = ?,`schema_version` = ?,`data_version` = ?,`synced_at` = ? WHERE `id` = ?"

      // Binds slots 1 to 24 exactly as the insert adapter does. The only difference is slot 25,
      // which receives the key used to pick the row.
      protected override fun bind(statement: SQLiteStatement, entity: OrgConfigEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.orgId)
        statement.bindText(3, entity.churchName)
        val _tmpGreetingText: String? = entity.greetingText
        if (_tmpGreetingText == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpGreetingText)
        }
        val _tmpTagline: String? = entity.tagline
        if (_tmpTagline == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTagline)
        }
        val _tmpDenomination: String? = entity.denomination
        if (_tmpDenomination == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDenomination)
        }
        val _tmpSplashImageUrl: String? = entity.splashImageUrl
        if (_tmpSplashImageUrl == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpSplashImageUrl)
        }
        val _tmpOnboarding1Url: String? = entity.onboarding1Url
        if (_tmpOnboarding1Url == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpOnboarding1Url)
        }
        val _tmpOnboarding2Url: String? = entity.onboarding2Url
        if (_tmpOnboarding2Url == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpOnboarding2Url)
        }
        val _tmpOnboarding3Url: String? = entity.onboarding3Url
        if (_tmpOnboarding3Url == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpOnboarding3Url)
        }
        val _tmpLogoUrl: String? = entity.logoUrl
        if (_tmpLogoUrl == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpLogoUrl)
        }
        val _tmpBrandColor: String? = entity.brandColor
        if (_tmpBrandColor == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpBrandColor)
        }
        val _tmpAddress: String? = entity.address
        if (_tmpAddress == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpAddress)
        }
        val _tmpPhone: String? = entity.phone
        if (_tmpPhone == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPhone)
        }
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpEmail)
        }
        val _tmpWebsite: String? = entity.website
        if (_tmpWebsite == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpWebsite)
        }
        val _tmpWhatsapp: String? = entity.whatsapp
        if (_tmpWhatsapp == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpWhatsapp)
        }
        val _tmpBankAccounts: String? = entity.bankAccounts
        if (_tmpBankAccounts == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpBankAccounts)
        }
        val _tmpQrisUrl: String? = entity.qrisUrl
        if (_tmpQrisUrl == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpQrisUrl)
        }
        val _tmpHeroImageUrl: String? = entity.heroImageUrl
        if (_tmpHeroImageUrl == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpHeroImageUrl)
        }
        val _tmpYoutubeChannelId: String? = entity.youtubeChannelId
        if (_tmpYoutubeChannelId == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpYoutubeChannelId)
        }
        // Same `Int` to 64-bit widening as in the insert binding, keeping both statements
        // consistent for `schemaVersion`.
        statement.bindLong(22, entity.schemaVersion.toLong())
        val _tmpDataVersion: String? = entity.dataVersion
        if (_tmpDataVersion == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpDataVersion)
        }
        statement.bindLong(24, entity.syncedAt)
        // Slot 25 is the WHERE key. Slot 1 also sets `id` to the same value, so the update never
        // changes a row's key, only its other columns.
        statement.bindText(25, entity.id)
      }
    })
  }

  /**
   * The two booleans select a writable connection and a transaction. If the insert conflicts and
   * the update runs, both statements execute inside that one transaction. The call suspends until
   * the write completes.
   */
  public override suspend fun upsert(config: OrgConfigEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __upsertAdapterOfOrgConfigEntity.upsert(_connection, config)
  }

  /**
   * Returns a cold `Flow` that emits the current config row, or null, on collection and again
   * after each change to `org_config`.
   */
  public override fun observe(): Flow<OrgConfigEntity?> {
    // The id is fixed to 'current' in the query. `upsert` stores whatever id the entity carries,
    // so rows saved under any other id are kept in the table but never emitted here. `LIMIT 1`
    // caps the result at one row.
    val _sql: String = "SELECT * FROM org_config WHERE id = 'current' LIMIT 1"
    // The false argument runs the query outside a transaction. The table list makes Room re-run
    // this block whenever `org_config` is invalidated, so each write through `upsert` causes a
    // fresh emission.
    return createFlow(__db, false, arrayOf("org_config")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because `SELECT *` fixes no positions in the query text. A
        // missing column makes the lookup throw, and the statement is still closed by the
        // `finally`.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrgId: Int = getColumnIndexOrThrow(_stmt, "org_id")
        val _columnIndexOfChurchName: Int = getColumnIndexOrThrow(_stmt, "church_name")
        val _columnIndexOfGreetingText: Int = getColumnIndexOrThrow(_stmt, "greeting_text")
        val _columnIndexOfTagline: Int = getColumnIndexOrThrow(_stmt, "tagline")
        val _columnIndexOfDenomination: Int = getColumnIndexOrThrow(_stmt, "denomination")
        val _columnIndexOfSplashImageUrl: Int = getColumnIndexOrThrow(_stmt, "splash_image_url")
        val _columnIndexOfOnboarding1Url: Int = getColumnIndexOrThrow(_stmt, "onboarding_1_url")
        val _columnIndexOfOnboarding2Url: Int = getColumnIndexOrThrow(_stmt, "onboarding_2_url")
        val _columnIndexOfOnboarding3Url: Int = getColumnIndexOrThrow(_stmt, "onboarding_3_url")
        val _columnIndexOfLogoUrl: Int = getColumnIndexOrThrow(_stmt, "logo_url")
        val _columnIndexOfBrandColor: Int = getColumnIndexOrThrow(_stmt, "brand_color")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfWhatsapp: Int = getColumnIndexOrThrow(_stmt, "whatsapp")
        val _columnIndexOfBankAccounts: Int = getColumnIndexOrThrow(_stmt, "bank_accounts")
        val _columnIndexOfQrisUrl: Int = getColumnIndexOrThrow(_stmt, "qris_url")
        val _columnIndexOfHeroImageUrl: Int = getColumnIndexOrThrow(_stmt, "hero_image_url")
        val _columnIndexOfYoutubeChannelId: Int = getColumnIndexOrThrow(_stmt, "youtube_channel_id")
        val _columnIndexOfSchemaVersion: Int = getColumnIndexOrThrow(_stmt, "schema_version")
        val _columnIndexOfDataVersion: Int = getColumnIndexOrThrow(_stmt, "data_version")
        val _columnIndexOfSyncedAt: Int = getColumnIndexOrThrow(_stmt, "synced_at")
        // Assigned exactly once in either branch below, then returned as the value of the `try`
        // block.
        val _result: OrgConfigEntity?
        if (_stmt.step()) {
          val _tmpId: String
          // `id`, `org_id` and `church_name` are read with `getText` without a null check,
          // matching their non-null binding in `upsert`.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpOrgId: String
          _tmpOrgId = _stmt.getText(_columnIndexOfOrgId)
          val _tmpChurchName: String
          _tmpChurchName = _stmt.getText(_columnIndexOfChurchName)
          // Nullable text columns are checked with `isNull` before reading, so a stored NULL
          // becomes a Kotlin null rather than going through `getText`. The same pattern repeats
          // for every optional field below.
          val _tmpGreetingText: String?
          if (_stmt.isNull(_columnIndexOfGreetingText)) {
            _tmpGreetingText = null
          } else {
            _tmpGreetingText = _stmt.getText(_columnIndexOfGreetingText)
          }
          val _tmpTagline: String?
          if (_stmt.isNull(_columnIndexOfTagline)) {
            _tmpTagline = null
          } else {
            _tmpTagline = _stmt.getText(_columnIndexOfTagline)
          }
          val _tmpDenomination: String?
          if (_stmt.isNull(_columnIndexOfDenomination)) {
            _tmpDenomination = null
          } else {
            _tmpDenomination = _stmt.getText(_columnIndexOfDenomination)
          }
          val _tmpSplashImageUrl: String?
          if (_stmt.isNull(_columnIndexOfSplashImageUrl)) {
            _tmpSplashImageUrl = null
          } else {
            _tmpSplashImageUrl = _stmt.getText(_columnIndexOfSplashImageUrl)
          }
          val _tmpOnboarding1Url: String?
          if (_stmt.isNull(_columnIndexOfOnboarding1Url)) {
            _tmpOnboarding1Url = null
          } else {
            _tmpOnboarding1Url = _stmt.getText(_columnIndexOfOnboarding1Url)
          }
          val _tmpOnboarding2Url: String?
          if (_stmt.isNull(_columnIndexOfOnboarding2Url)) {
            _tmpOnboarding2Url = null
          } else {
            _tmpOnboarding2Url = _stmt.getText(_columnIndexOfOnboarding2Url)
          }
          val _tmpOnboarding3Url: String?
          if (_stmt.isNull(_columnIndexOfOnboarding3Url)) {
            _tmpOnboarding3Url = null
          } else {
            _tmpOnboarding3Url = _stmt.getText(_columnIndexOfOnboarding3Url)
          }
          val _tmpLogoUrl: String?
          if (_stmt.isNull(_columnIndexOfLogoUrl)) {
            _tmpLogoUrl = null
          } else {
            _tmpLogoUrl = _stmt.getText(_columnIndexOfLogoUrl)
          }
          val _tmpBrandColor: String?
          if (_stmt.isNull(_columnIndexOfBrandColor)) {
            _tmpBrandColor = null
          } else {
            _tmpBrandColor = _stmt.getText(_columnIndexOfBrandColor)
          }
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpPhone: String?
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          }
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpWebsite: String?
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite)
          }
          val _tmpWhatsapp: String?
          if (_stmt.isNull(_columnIndexOfWhatsapp)) {
            _tmpWhatsapp = null
          } else {
            _tmpWhatsapp = _stmt.getText(_columnIndexOfWhatsapp)
          }
          val _tmpBankAccounts: String?
          if (_stmt.isNull(_columnIndexOfBankAccounts)) {
            _tmpBankAccounts = null
          } else {
            _tmpBankAccounts = _stmt.getText(_columnIndexOfBankAccounts)
          }
          val _tmpQrisUrl: String?
          if (_stmt.isNull(_columnIndexOfQrisUrl)) {
            _tmpQrisUrl = null
          } else {
            _tmpQrisUrl = _stmt.getText(_columnIndexOfQrisUrl)
          }
          val _tmpHeroImageUrl: String?
          if (_stmt.isNull(_columnIndexOfHeroImageUrl)) {
            _tmpHeroImageUrl = null
          } else {
            _tmpHeroImageUrl = _stmt.getText(_columnIndexOfHeroImageUrl)
          }
          val _tmpYoutubeChannelId: String?
          if (_stmt.isNull(_columnIndexOfYoutubeChannelId)) {
            _tmpYoutubeChannelId = null
          } else {
            _tmpYoutubeChannelId = _stmt.getText(_columnIndexOfYoutubeChannelId)
          }
          val _tmpSchemaVersion: Int
          // The column is read as a 64-bit value and narrowed with `toInt`. Values written by
          // `upsert` came from an `Int`, so they round-trip unchanged. A value outside the `Int`
          // range would keep only its low 32 bits.
          _tmpSchemaVersion = _stmt.getLong(_columnIndexOfSchemaVersion).toInt()
          val _tmpDataVersion: String?
          if (_stmt.isNull(_columnIndexOfDataVersion)) {
            _tmpDataVersion = null
          } else {
            _tmpDataVersion = _stmt.getText(_columnIndexOfDataVersion)
          }
          val _tmpSyncedAt: Long
          // Read without a null check, matching `syncedAt` being bound as a plain `Long` on write.
          _tmpSyncedAt = _stmt.getLong(_columnIndexOfSyncedAt)
          // Arguments are passed by position, so their order must stay aligned with the
          // `OrgConfigEntity` constructor parameters. A swap between two `String?` fields would
          // still compile but would put values into the wrong fields.
          _result = OrgConfigEntity(_tmpId,_tmpOrgId,_tmpChurchName,_tmpGreetingText,_tmpTagline,_tmpDenomination,_tmpSplashImageUrl,_tmpOnboarding1Url,_tmpOnboarding2Url,_tmpOnboarding3Url,_tmpLogoUrl,_tmpBrandColor,_tmpAddress,_tmpPhone,_tmpEmail,_tmpWebsite,_tmpWhatsapp,_tmpBankAccounts,_tmpQrisUrl,_tmpHeroImageUrl,_tmpYoutubeChannelId,_tmpSchemaVersion,_tmpDataVersion,_tmpSyncedAt)
        } else {
          // No row with id 'current' exists, for example before the first matching `upsert`. The
          // flow then emits null instead of throwing.
          _result = null
        }
        // This expression is the value of the `try` block and therefore of the query lambda, which
        // the flow emits.
        _result
      } finally {
        // Closing in `finally` releases the prepared statement on both the normal path and when a
        // column lookup or read throws.
        _stmt.close()
      }
    }
  }

  /**
   * Room reads `requiredConverters` to know which type converters this DAO needs. The list is
   * empty because every column maps directly to text or a 64-bit integer.
   */
  public companion object {
    public val requiredConverters: List<KClass<*>>
      get() = emptyList()
  }
}
