package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of EditionMetaDao, in AudioDao_Impl's style
public class EditionMetaDao_Impl(
  private val __db: RoomDatabase,
) : EditionMetaDao by TODO("skeleton")
