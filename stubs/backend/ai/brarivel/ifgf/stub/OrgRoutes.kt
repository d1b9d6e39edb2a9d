package ai.brarivel.ifgf.stub

// skeleton: the org endpoints
fun StubBackend.orgRoutes() {
}
