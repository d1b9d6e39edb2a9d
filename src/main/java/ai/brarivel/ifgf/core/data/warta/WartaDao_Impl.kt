package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of WartaDao, in AudioDao_Impl's style
public class WartaDao_Impl(
  private val __db: RoomDatabase,
) : WartaDao by TODO("skeleton")
