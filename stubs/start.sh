#!/usr/bin/env bash
# Brings up what the service needs on this machine: MariaDB (database inspection, and inspection_test for the tests).
set -euo pipefail

if ! command -v mariadbd >/dev/null 2>&1; then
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
