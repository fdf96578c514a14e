#!/bin/sh
# The vss shell of hosts without volume shadow copies: it takes no snapshot and reports each
# volume given that exists as its own root, in the shell protocol that Vss reads, then waits for
# one key press on standard input before it ends.
echo "VSSAPI::DoSnapshotSet"
echo "VSSAPI::Outputing roots"
for volume in "$@"; do
  if [ -e "$volume" ]; then
    echo "VSSAPI::Volume[$volume] Root[$volume] VSS_ID: Non-unique VSS_ID[{$(cat /proc/sys/kernel/random/uuid)}]"
  else
    echo "VSSAPI::Warning::no such volume: $volume"
  fi
done
echo "VSSAPI::wait"
head -c 1 > /dev/null
echo "VSSAPI::closing"
echo "VSSAPI::end"
