#!/usr/bin/env bash
# The microphone's input for the pronunciation tests (the microphone is a device: tests feed Robolectric's
# ShadowAudioRecord from these files). Each line of <phrases> becomes <out>/<line, spaces as _>.raw:
# 16 kHz 16-bit mono little-endian PCM of the line spoken by espeak-ng, with 1.5 s before and after, all
# under a quiet noise floor (about -46 dBFS: a microphone is never digitally silent; pocketsphinx's voice detector
# calibrates on it). <out>/noise.raw is 8 s of the noise floor alone. Needs espeak-ng and sox (apt-get).
# Files newer than <phrases> and this script are kept.
# Usage: make-speech.sh <phrases> <out>
set -euo pipefail
phrases=$1 out=$2
command -v espeak-ng >/dev/null && command -v sox >/dev/null \
  || { echo "make-speech: needs espeak-ng and sox; install them with: apt-get install -y espeak-ng sox" >&2; exit 1; }
mkdir -p "$out"
pcm=(-r 16000 -c 1 -b 16 -e signed-integer -L -t raw)
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT

fresh() { [ "$1" -nt "$phrases" ] && [ "$1" -nt "$0" ]; }
fresh "$out/noise.raw" || sox -R -n "${pcm[@]}" "$out/noise.raw" synth 8 whitenoise vol 0.005
while IFS= read -r line; do
  [ -n "$line" ] || continue
  raw=$out/${line// /_}.raw
  fresh "$raw" && continue
  espeak-ng -v en-us -w "$tmp/said.wav" "$line"
  sox "$tmp/said.wav" -r 16000 -c 1 -b 16 "$tmp/padded.wav" pad 1.5 1.5
  sox -R -n -r 16000 -c 1 -b 16 "$tmp/noise.wav" synth "$(soxi -D "$tmp/padded.wav")" whitenoise vol 0.005
  sox -m -v 1 "$tmp/padded.wav" -v 1 "$tmp/noise.wav" "${pcm[@]}" "$raw"
done < "$phrases"
