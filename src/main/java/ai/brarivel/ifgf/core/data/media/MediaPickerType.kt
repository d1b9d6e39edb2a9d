package ai.brarivel.ifgf.core.data.media

/** What the system picker offers: images, or bulletin documents for upload. */
enum class MediaPickerType { IMAGE, DOCUMENT }
