package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of VideoDao, in AudioDao_Impl's style
public class VideoDao_Impl(
  private val __db: RoomDatabase,
) : VideoDao by TODO("skeleton")
