package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of LaguDao, in AudioDao_Impl's style
public class LaguDao_Impl(
  private val __db: RoomDatabase,
) : LaguDao by TODO("skeleton")
