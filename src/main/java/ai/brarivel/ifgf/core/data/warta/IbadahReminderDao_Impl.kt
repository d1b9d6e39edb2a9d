package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of IbadahReminderDao, in AudioDao_Impl's style
public class IbadahReminderDao_Impl(
  private val __db: RoomDatabase,
) : IbadahReminderDao by TODO("skeleton")
