#!/bin/sh
# Exits 0 when this Linux runs 64-bit, as IsWow64.exe does on Windows.
[ "$(getconf LONG_BIT)" = 64 ]
