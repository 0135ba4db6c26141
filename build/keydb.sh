#!/usr/bin/env bash
# Rebuilds each sample key database src/main/assets/<name>/databases/<name>.db from the <name>.sql beside it.
set -euo pipefail
cd "$(dirname "$0")/.."
for sql in src/main/assets/*/databases/*.sql; do
  db=${sql%.sql}.db
  rm -f "$db"
  python3 -c 'import sqlite3, sys; c = sqlite3.connect(sys.argv[2]); c.executescript(open(sys.argv[1]).read()); c.commit()' "$sql" "$db"
done
