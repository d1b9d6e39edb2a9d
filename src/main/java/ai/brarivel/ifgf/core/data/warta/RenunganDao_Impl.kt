package ai.brarivel.ifgf.core.data.warta

import androidx.room.RoomDatabase

// skeleton: every member of RenunganDao, in AudioDao_Impl's style
public class RenunganDao_Impl(
  private val __db: RoomDatabase,
) : RenunganDao by TODO("skeleton")
