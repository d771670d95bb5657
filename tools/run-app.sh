#!/usr/bin/env bash
# Starts the app under Robolectric from SplashActivity and prints each screen; commands on stdin (see AppHost.kt).
# Usage: tools/run-app.sh [port of the stand-in server, else a free one]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt < /dev/null
exec java -XX:TieredStopAtLevel=1 -Dstub.port="${1:-0}" -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" ai.cuddle.AppMain
