/*
 * Holds a project URL and anon key for reaching Supabase.
 */
package ai.brarivel.ifgf.core.data.supabase

data class SupabaseConfig(val projectUrl: String, val anonKey: String)
