/* Stand-in for the native library msaoaidsec of the MSA identifier SDK, which MainActivity.onCreate
 * loads. The build compiles this empty source into libmsaoaidsec.so so that the load succeeds. */
