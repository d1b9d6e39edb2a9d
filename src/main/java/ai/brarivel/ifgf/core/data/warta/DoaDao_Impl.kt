package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of DoaDao, in AudioDao_Impl's style
public class DoaDao_Impl(
  private val __db: RoomDatabase,
) : DoaDao by TODO("skeleton")
