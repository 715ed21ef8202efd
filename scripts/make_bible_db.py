#!/usr/bin/env python3
"""Builds the sample bible.sqlite that BibleDatabase rebuilds from its assets, and writes it as
src/main/assets/databases/bible1.zip ... bible9.zip: nine byte ranges of the file, one zip entry
each, joined again in order by the app.

The verses and songs are sample sentences made here from a few words; they are not taken from any
Bible or hymnal. Tamil text is stored in TSCII 1.7, one char U+0080-U+00FF per byte (iconv).
Run from the project root: python3 scripts/make_bible_db.py
"""
import os
import sqlite3
import subprocess
import tempfile
import zipfile

# Chapters per book as BibleListView counts them: books 1-48, then books 49-75.
OLD = [50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52,
       5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4, 14, 16, 10, 19, 51, 6, 28, 16, 15]
NEW = [28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5, 3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22]
BOOKS = list(zip(range(1, 49), OLD)) + list(zip(range(49, 76), NEW))
SONGS = [37, 60, 46, 73, 49, 41, 16, 24, 27]  # songs per group, as the song screens count them
ROWS = 36459  # SplashActivity draws a verse ID in 0..36458

WHO = ["மக்கள்", "சீடர்கள்", "மேய்ப்பர்கள்", "பிள்ளைகள்", "மூப்பர்கள்", "பெண்கள்"]
WHERE = ["மலையில்", "நகரத்தில்", "கடலருகே", "வயலில்", "ஆலயத்தில்", "பாலைநிலத்தில்", "வீட்டில்"]
WHAT = ["ஒளி", "அப்பம்", "தண்ணீர்", "வழி", "அமைதி", "கனி", "விதை", "விளக்கு"]
WHAT_ACC = ["ஒளியை", "அப்பத்தை", "தண்ணீரை", "வழியை", "அமைதியை", "கனியை", "விதையை", "விளக்கை"]
DID = ["கண்டார்கள்", "தேடினார்கள்", "பெற்றார்கள்", "பகிர்ந்தார்கள்", "காத்தார்கள்"]


def tscii(texts):
    """Unicode Tamil to TSCII chars, all texts in one iconv call; checks that they read back."""
    data = subprocess.run(["iconv", "-f", "UTF-8", "-t", "TSCII"], input="\n".join(texts).encode(),
                          capture_output=True, check=True).stdout
    back = subprocess.run(["iconv", "-f", "TSCII", "-t", "UTF-8"], input=data,
                          capture_output=True, check=True).stdout.decode()
    assert back == "\n".join(texts), "iconv does not read its TSCII back"
    return data.decode("latin-1").split("\n")


def verses():
    """(Book, Chapter, Version, text): per book an introduction as chapter 0, then its chapters;
    the verse rows are spread evenly over all chapters so that there are ROWS rows. A verse's text
    starts with its number and a space, which the reader and the audio screen read off."""
    chapters = [(b, c) for b, n in BOOKS for c in range(1, n + 1)]
    left = ROWS - len(BOOKS)
    k = 0
    for b, n in BOOKS:
        yield b, 0, 0, "<b>முன்னுரை:</b><br/>இந்நூலில் %d அதிகாரங்கள் உள்ளன." % n
        for c in range(1, n + 1):
            for v in range(1, left * (k + 1) // len(chapters) - left * k // len(chapters) + 1):
                yield b, c, v, "%d %s %s %s %s." % (v, WHO[(c + v) % 6], WHERE[b % 7],
                                                 WHAT_ACC[(b + c + v) % 8], DID[c * v % 5])
            k += 1


def songs():
    """(Book, Title, Songs): Book is the song group, 1-9."""
    for g, count in enumerate(SONGS, 1):
        for s in range(1, count + 1):
            w = WHAT[(g + s) % 8]
            yield g, "%s பாடல் %d" % (w, s), "<br>".join(
                ["%s தந்த இறைவனைப் பாடுவோம்" % w, "%s மகிழ்ந்து பாடுவோம்" % WHO[s % 6], "அல்லேலூயா"])


def main():
    root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
    rows, song_rows = list(verses()), list(songs())
    assert len(rows) == ROWS
    texts = tscii([r[3] for r in rows] + [t for s in song_rows for t in s[1:]])
    path = os.path.join(tempfile.mkdtemp(), "bible.sqlite")
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE bib1(ID INTEGER PRIMARY KEY, Book INTEGER, Chapter INTEGER,"
               " Version INTEGER, TB TEXT)")
    db.execute("CREATE TABLE songs(ID INTEGER PRIMARY KEY, Book INTEGER, Title TEXT, Songs TEXT)")
    # createTables adds bookmark.Date and notes.Book, and creates the other tables.
    db.execute("CREATE TABLE bookmark(id INTEGER PRIMARY KEY, column3 TEXT, status TEXT)")
    db.execute("CREATE TABLE notes(id INTEGER PRIMARY KEY, column3 TEXT, status TEXT)")
    db.executemany("INSERT INTO bib1 VALUES (?, ?, ?, ?, ?)",
                   [(i,) + r[:3] + (texts[i],) for i, r in enumerate(rows)])
    db.executemany("INSERT INTO songs VALUES (?, ?, ?, ?)",
                   [(i + 1, s[0], texts[ROWS + 2 * i], texts[ROWS + 2 * i + 1])
                    for i, s in enumerate(song_rows)])
    db.commit()
    db.execute("VACUUM")
    db.close()
    data = open(path, "rb").read()
    out = os.path.join(root, "src", "main", "assets", "databases")
    os.makedirs(out, exist_ok=True)
    size = -(-len(data) // 9)
    for i in range(9):
        entry = zipfile.ZipInfo("bible.sqlite.%d" % (i + 1), (1980, 1, 1, 0, 0, 0))
        with zipfile.ZipFile(os.path.join(out, "bible%d.zip" % (i + 1)), "w") as z:
            z.writestr(entry, data[i * size:(i + 1) * size], zipfile.ZIP_DEFLATED, 9)
    print("bible.sqlite: %d bytes, %d verse rows, %d songs" % (len(data), len(rows), len(song_rows)))


if __name__ == "__main__":
    main()
