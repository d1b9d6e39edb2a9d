package ai.brarivel.ifgf.stub

// skeleton: the admin endpoints
fun StubBackend.adminRoutes() {
}
