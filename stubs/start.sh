#!/usr/bin/env bash
# Brings up what the service needs on this machine: MariaDB (database inspection, and inspection_test for the tests),
# s3rver on 127.0.0.1:9000 standing in for the MinIO store, and platform.js on 127.0.0.1:8090 standing in for the
# inspection platform. Their logs and s3rver's files are kept in stubs/data.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p data

answers() {
    (echo > "/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

if ! dpkg-query -W -f='${Status}' mariadb-server 2>/dev/null | grep -q 'install ok installed'; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start >/dev/null
fi
for i in $(seq 1 60); do
    mariadb-admin ping >/dev/null 2>&1 && break
    sleep 1
done
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS inspection DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS inspection_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'inspection'@'localhost' IDENTIFIED BY 'inspection';
CREATE USER IF NOT EXISTS 'inspection'@'127.0.0.1' IDENTIFIED BY 'inspection';
GRANT ALL ON inspection.* TO 'inspection'@'localhost', 'inspection'@'127.0.0.1';
GRANT ALL ON inspection_test.* TO 'inspection'@'localhost', 'inspection'@'127.0.0.1';
SQL

[ -d node_modules/s3rver ] || npm ci --no-audit --no-fund >/dev/null
answers 9000 || setsid nohup npx s3rver -d data/s3 -a 127.0.0.1 -p 9000 >data/s3rver.log 2>&1 </dev/null &
answers 8090 || setsid nohup node platform.js 8090 >data/platform.log 2>&1 </dev/null &
for port in 9000 8090; do
    for i in $(seq 1 60); do
        answers $port && break
        sleep 1
    done
    answers $port || { echo "nothing answers on port $port" >&2; exit 1; }
done
