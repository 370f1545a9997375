#!/usr/bin/env bash
# Starts JNotePad here with the stand-ins of stubs/: the printer (File > Print writes PostScript
# into JNotePad.ps in the project folder, or into the file that JNOTEPAD_PRINTS names) and the
# documentation server for the Help menu, reached through the JVM's proxy settings.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${DOC_PORT:-8181}

[ -f target/jnotepad.jar ] || mvn -B -q package -DskipTests
mkdir -p target/stubs
javac -d target/stubs stubs/printer/StandInPrinter.java
cp -r stubs/printer/META-INF target/stubs/

java stubs/docs/DocServer.java "$port" stubs/docs/pages &
server=$!
trap 'kill $server' EXIT

java -Djnotepad.printer.file="${JNOTEPAD_PRINTS:-JNotePad.ps}" \
     -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
     -cp target/jnotepad.jar:target/stubs com.mivavik.JNotePad.JNotePad
