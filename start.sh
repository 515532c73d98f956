#!/usr/bin/env bash
# Builds what is missing, then starts CraftBukkit 1.8.8 in server/ with Chat+ and the Vault stand-in.
# Arguments are passed on to the server, e.g. bash start.sh --port 25570
set -e
cd "$(dirname "$0")"
[ -f stubs/target/Vault.jar ] || mvn -B -q -f stubs/pom.xml install
[ -f target/ChatPlus.jar ] || mvn -B -q package -DskipTests
[ -d server/lib ] || mvn -B -q dependency:copy-dependencies -DincludeScope=provided -DexcludeGroupIds=net.milkbowl.vault -DexcludeTransitive -DoutputDirectory=server/lib
mkdir -p server/plugins
cp stubs/target/Vault.jar target/ChatPlus.jar server/plugins/
cd server
exec java -cp "lib/*" org.bukkit.craftbukkit.Main --online-mode false --host 127.0.0.1 nogui "$@"
