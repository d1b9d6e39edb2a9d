package ai.brarivel.ifgf.stub

// skeleton: the sync endpoints
fun StubBackend.syncRoutes() {
}
