#!/usr/bin/env bash
# Starts the local PostgreSQL cluster and (re)creates a database (default brisano, owner brisano) from schema.sql.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
db=${1:-brisano}
version=$(ls /usr/lib/postgresql | sort -n | tail -1)
pg_lsclusters -h | grep -q "^$version main" || pg_createcluster "$version" main
pg_ctlcluster "$version" main start >/dev/null 2>&1 || true
su postgres -c "psql -q -v ON_ERROR_STOP=1" <<SQL
set client_min_messages to warning;
drop database if exists $db;
do \$\$ begin if not exists (select from pg_roles where rolname='brisano') then create role brisano login password 'brisano'; end if; end \$\$;
create database $db owner brisano;
SQL
PGPASSWORD=brisano psql -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -U brisano -d "$db" -f "$here/schema.sql"
