package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of GaleriDao, in AudioDao_Impl's style
public class GaleriDao_Impl(
  private val __db: RoomDatabase,
) : GaleriDao by TODO("skeleton")
