package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of KegiatanReminderDao, in AudioDao_Impl's style
public class KegiatanReminderDao_Impl(
  private val __db: RoomDatabase,
) : KegiatanReminderDao by TODO("skeleton")
