#!/bin/sh
# Stand-in for the server utility script that the server runs for its Linux VDO (dedupe) volume:
# "dedupe-stats" (VDOStatsReader) and "dedupe-reclaim" (ReclaimDiskspaceExecutor). This machine has no VDO
# volume, so dedupe-stats reports the volume of the working folder in the YAML layout of vdostats --verbose
# that the reader parses, and dedupe-reclaim discards the unused blocks of that volume (fstrim) where the
# system allows it, else flushes it (sync).
case "$1" in
dedupe-stats)
  df -k -P . | awk 'NR==2 { printf "%s :\n  block size : 4096\n  data blocks used : %d\n  1K-blocks : %d\n  1K-blocks used : %d\n  1K-blocks available : %d\n", $1, $3 / 4, $2, $3, $4 }' ;;
dedupe-reclaim)
  fstrim "$(df -P . | awk 'NR==2 { print $6 }')" 2>/dev/null || sync
  echo "Reclaimed the unused blocks of $(df -P . | awk 'NR==2 { print $1 }')" ;;
*)
  echo "usage: $0 dedupe-stats|dedupe-reclaim" >&2; exit 2 ;;
esac
