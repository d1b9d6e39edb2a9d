/*
 * STAND-IN for the church portal's reset-password page (portal.url in build.properties), which
 * can't be had here: a small HTML form (email, new password) whose POST sets that user's password
 * in state.users, so that signing in with the new password then works.
 */
package ai.brarivel.ifgf.stub

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

private fun page(status: Int, body: String) =
    StubResponse(status, "<!DOCTYPE html><html><body>$body</body></html>".encodeToByteArray(), "text/html; charset=UTF-8")

fun StubBackend.portalRoutes() {
    route("GET", "/reset-password") { req, _ ->
        val orgId = req.query["org_id"]
        if (orgId != state.org["org_id"]?.jsonPrimitive?.contentOrNull) return@route page(404, "<p>Gereja tidak ditemukan</p>")
        page(200, """<h1>Atur Ulang Kata Sandi</h1>
            <form method="post" action="/reset-password?org_id=$orgId">
              <label>Email <input type="email" name="email" required></label>
              <label>Kata sandi baru <input type="password" name="password" required minlength="6"></label>
              <button type="submit">Simpan</button>
            </form>""")
    }

    route("POST", "/reset-password") { req, _ ->
        val form = StubBackend.parseQuery(req.text)
        val email = form["email"].orEmpty().trim()
        val password = form["password"].orEmpty()
        val index = state.users.indexOfFirst { it["email"]?.jsonPrimitive?.contentOrNull.equals(email, ignoreCase = true) }
        when {
            index < 0 -> page(404, "<p>Email belum terdaftar</p>")
            password.length < 6 -> page(400, "<p>Kata sandi minimal 6 karakter</p>")
            else -> {
                state.users[index] = JsonObject(state.users[index] + ("password" to JsonPrimitive(password)))
                page(200, "<p>Kata sandi telah diubah. Silakan masuk di aplikasi.</p>")
            }
        }
    }
}
