#!/usr/bin/env bash
# Starts the local PostgreSQL cluster and (re)creates the brisano database from schema.sql.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_ctlcluster "$version" main start 2>/dev/null || true
su postgres -c "psql -q -v ON_ERROR_STOP=1" <<SQL
set client_min_messages to warning;
drop database if exists brisano;
drop role if exists brisano;
create role brisano login password 'brisano';
create database brisano owner brisano;
SQL
PGPASSWORD=brisano psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -U brisano -d brisano -f "$here/schema.sql"
