/* Stand-in for the device-id service's native library (libmsaoaidsec.so): an empty library, so
 * that AnalyticsSdk.loadMsaLibrary finds something to load. Built by the pom with gcc. */
int msaoaidsec_stub = 0;
