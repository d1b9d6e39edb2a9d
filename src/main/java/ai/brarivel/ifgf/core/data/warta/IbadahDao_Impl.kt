package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of IbadahDao, in AudioDao_Impl's style
public class IbadahDao_Impl(
  private val __db: RoomDatabase,
) : IbadahDao by TODO("skeleton")
