package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of KegiatanDao, in AudioDao_Impl's style
public class KegiatanDao_Impl(
  private val __db: RoomDatabase,
) : KegiatanDao by TODO("skeleton")
