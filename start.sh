#!/usr/bin/env bash
# Starts the app: the stand-in server from stubs/ and the launcher activity under Robolectric,
# then prints the texts of the first screen (and saves target/start-screen.png where the machine
# has Robolectric's native graphics, i.e. on x86_64).
set -euo pipefail
cd "$(dirname "$0")"
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
mvn -q -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dgraphics.mode=$mode >"${TMPDIR:-/tmp}/start.log" 2>&1 || { cat "${TMPDIR:-/tmp}/start.log"; exit 1; }
cat target/start-screen.txt
