package ai.brarivel.ifgf.stub

// skeleton: the auth endpoints
fun StubBackend.authRoutes() {
}
