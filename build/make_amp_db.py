#!/usr/bin/env python3
"""Builds src/main/assets/amp.sqlite, the database the app copies on first run.

A small public-domain sample (King James Version wording) in the schema the greenDAO DAOs map:
books of mode 1 (Old Testament), 2 (New Testament) and 3 (Apocrypha), reading plans with their
chapter days for every PlanModeUtil mode, and default daily verses. No user data.

usage: python3 build/make_amp_db.py [path/to/amp.sqlite]
"""
import os
import sqlite3
import sys
import unicodedata

OUT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(
    os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "amp.sqlite")

RED = '<font color="#bf360c">'
END = '</font>'

# (title, short title, mode, {chapter number: [(position, text)]}); position 0 is a heading row.
# A book's chapters run from 1 to its page count: DailyVerseDBService draws a chapter number in 1..num.
BOOKS = [
    ("Genesis", "Gen", 1, {
        1: [(0, "The Creation"),
            (1, "In the beginning God created the heaven and the earth."),
            (2, "And the earth was without form, and void; and darkness <em>was</em> upon the face of the deep. And the Spirit of God moved upon the face of the waters."),
            (3, "And God said, Let there be light: and there was light."),
            (4, "And God saw the light, that <em>it was</em> good: and God divided the light from the darkness."),
            (5, "And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day.")],
        2: [(1, "Thus the heavens and the earth were finished, and all the host of them."),
            (2, "And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made."),
            (3, "And God blessed the seventh day, and sanctified it: because that in it he had rested from all his work which God created and made."),
            (4, "These <em>are</em> the generations of the heavens and of the earth when they were created, in the day that the LORD God made the earth and the heavens,")],
        3: [(1, "Now the serpent was more subtil than any beast of the field which the LORD God had made. And he said unto the woman, Yea, hath God said, Ye shall not eat of every tree of the garden?"),
            (2, "And the woman said unto the serpent, We may eat of the fruit of the trees of the garden:"),
            (3, "But of the fruit of the tree which <em>is</em> in the midst of the garden, God hath said, Ye shall not eat of it, neither shall ye touch it, lest ye die."),
            (4, "And the serpent said unto the woman, Ye shall not surely die:")],
    }),
    ("Ruth", "Ruth", 1, {
        1: [(1, "Now it came to pass in the days when the judges ruled, that there was a famine in the land. And a certain man of Bethlehemjudah went to sojourn in the country of Moab, he, and his wife, and his two sons."),
            (2, "And the name of the man <em>was</em> Elimelech, and the name of his wife Naomi, and the name of his two sons Mahlon and Chilion, Ephrathites of Bethlehemjudah. And they came into the country of Moab, and continued there."),
            (3, "And Elimelech Naomi's husband died; and she was left, and her two sons."),
            (4, "And they took them wives of the women of Moab; the name of the one <em>was</em> Orpah, and the name of the other Ruth: and they dwelled there about ten years.")],
        2: [(1, "And Naomi had a kinsman of her husband's, a mighty man of wealth, of the family of Elimelech; and his name <em>was</em> Boaz."),
            (2, "And Ruth the Moabitess said unto Naomi, Let me now go to the field, and glean ears of corn after <em>him</em> in whose sight I shall find grace. And she said unto her, Go, my daughter."),
            (3, "And she went, and came, and gleaned in the field after the reapers: and her hap was to light on a part of the field <em>belonging</em> unto Boaz, who <em>was</em> of the kindred of Elimelech.")],
    }),
    ("Psalms", "Ps", 1, {
        1: [(1, "Blessed <em>is</em> the man that walketh not in the counsel of the ungodly, nor standeth in the way of sinners, nor sitteth in the seat of the scornful."),
            (2, "But his delight <em>is</em> in the law of the LORD; and in his law doth he meditate day and night."),
            (3, "And he shall be like a tree planted by the rivers of water, that bringeth forth his fruit in his season; his leaf also shall not wither; and whatsoever he doeth shall prosper."),
            (4, "The ungodly <em>are</em> not so: but <em>are</em> like the chaff which the wind driveth away."),
            (5, "Therefore the ungodly shall not stand in the judgment, nor sinners in the congregation of the righteous."),
            (6, "For the LORD knoweth the way of the righteous: but the way of the ungodly shall perish.")],
        2: [(1, "Why do the heathen rage, and the people imagine a vain thing?"),
            (2, "The kings of the earth set themselves, and the rulers take counsel together, against the LORD, and against his anointed, <em>saying</em>,"),
            (3, "Let us break their bands asunder, and cast away their cords from us."),
            (4, "He that sitteth in the heavens shall laugh: the Lord shall have them in derision.")],
        3: [(0, "A Psalm of David, when he fled from Absalom his son."),
            (1, "LORD, how are they increased that trouble me! many <em>are</em> they that rise up against me."),
            (2, "Many <em>there be</em> which say of my soul, <em>There is</em> no help for him in God. Selah."),
            (3, "But thou, O LORD, <em>art</em> a shield for me; my glory, and the lifter up of mine head."),
            (4, "I cried unto the LORD with my voice, and he heard me out of his holy hill. Selah."),
            (5, "I laid me down and slept; I awaked; for the LORD sustained me.")],
    }),
    ("Matthew", "Matt", 2, {
        1: [(0, "The Birth of Jesus Christ"),
            (1, "The book of the generation of Jesus Christ, the son of David, the son of Abraham."),
            (2, "Abraham begat Isaac; and Isaac begat Jacob; and Jacob begat Judas and his brethren;"),
            (18, "Now the birth of Jesus Christ was on this wise: When as his mother Mary was espoused to Joseph, before they came together, she was found with child of the Holy Ghost."),
            (21, "And she shall bring forth a son, and thou shalt call his name JESUS: for he shall save his people from their sins.")],
        2: [(1, "Now when Jesus was born in Bethlehem of Judaea in the days of Herod the king, behold, there came wise men from the east to Jerusalem,"),
            (2, "Saying, Where is he that is born King of the Jews? for we have seen his star in the east, and are come to worship him."),
            (11, "And when they were come into the house, they saw the young child with Mary his mother, and fell down, and worshipped him: and when they had opened their treasures, they presented unto him gifts; gold, and frankincense, and myrrh.")],
        3: [(1, "In those days came John the Baptist, preaching in the wilderness of Judaea,"),
            (2, "And saying, Repent ye: for the kingdom of heaven is at hand."),
            (3, "For this is he that was spoken of by the prophet Esaias, saying, The voice of one crying in the wilderness, Prepare ye the way of the Lord, make his paths straight."),
            (15, "And Jesus answering said unto him, " + RED + "Suffer <em>it to be so</em> now: for thus it becometh us to fulfil all righteousness." + END + " Then he suffered him."),
            (17, "And lo a voice from heaven, saying, This is my beloved Son, in whom I am well pleased.")],
    }),
    ("John", "John", 2, {
        1: [(1, '<a href="1/1/1">In the beginning</a> was the Word, and the Word was with God, and the Word was God.'),
            (2, "The same was in the beginning with God."),
            (3, "All things were made by him; and without him was not any thing made that was made."),
            (4, "In him was life; and the life was the light of men."),
            (5, "And the light shineth in darkness; and the darkness comprehended it not.")],
        2: [(1, "And the third day there was a marriage in Cana of Galilee; and the mother of Jesus was there:"),
            (2, "And both Jesus was called, and his disciples, to the marriage."),
            (3, "And when they wanted wine, the mother of Jesus saith unto him, They have no wine."),
            (4, "Jesus saith unto her, " + RED + "Woman, what have I to do with thee? mine hour is not yet come." + END),
            (5, "His mother saith unto the servants, Whatsoever he saith unto you, do <em>it</em>.")],
        3: [(1, "There was a man of the Pharisees, named Nicodemus, a ruler of the Jews:"),
            (2, "The same came to Jesus by night, and said unto him, Rabbi, we know that thou art a teacher come from God: for no man can do these miracles that thou doest, except God be with him."),
            (3, "Jesus answered and said unto him, " + RED + "Verily, verily, I say unto thee, Except a man be born again, he cannot see the kingdom of God." + END),
            (16, RED + "For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life." + END),
            (17, RED + "For God sent not his Son into the world to condemn the world; but that the world through him might be saved." + END)],
    }),
    ("1 John", "1 John", 2, {
        1: [(1, "That which was from the beginning, which we have heard, which we have seen with our eyes, which we have looked upon, and our hands have handled, of the Word of life;"),
            (2, "(For the life was manifested, and we have seen <em>it</em>, and bear witness, and shew unto you that eternal life, which was with the Father, and was manifested unto us;)"),
            (3, "That which we have seen and heard declare we unto you, that ye also may have fellowship with us: and truly our fellowship <em>is</em> with the Father, and with his Son Jesus Christ."),
            (4, "And these things write we unto you, that your joy may be full."),
            (5, "This then is the message which we have heard of him, and declare unto you, that God is light, and in him is no darkness at all.")],
    }),
    ("Wisdom of Solomon", "Wis", 3, {
        1: [(1, "Love righteousness, ye that be judges of the earth: think of the Lord with a good <em>heart,</em> and in simplicity of heart seek him."),
            (2, "For he will be found of them that tempt him not; and sheweth himself unto such as do not distrust him."),
            (3, "For froward thoughts separate from God: and his power, when it is tried, reproveth the unwise.")],
    }),
    ("Ecclesiasticus", "Sir", 3, {
        1: [(1, "All wisdom <em>cometh</em> from the Lord, and is with him for ever."),
            (2, "Who can number the sand of the sea, and the drops of rain, and the days of eternity?"),
            (3, "Who can find out the height of heaven, and the breadth of the earth, and the deep, and wisdom?"),
            (4, "Wisdom hath been created before all things, and the understanding of prudence from everlasting.")],
        2: [(1, "My son, if thou come to serve the Lord, prepare thy soul for temptation."),
            (2, "Set thy heart aright, and constantly endure, and make not haste in time of trouble."),
            (3, "Cleave unto him, and depart not away, that thou mayest be increased at thy last end."),
            (4, "Whatsoever is brought upon thee take cheerfully, and be patient when thou art changed to a low estate."),
            (5, "For gold is tried in the fire, and acceptable men in the furnace of adversity.")],
    }),
    ("1 Maccabees", "1 Macc", 3, {
        1: [(1, "And it happened, after that Alexander son of Philip, the Macedonian, who came out of the land of Chettiim, had smitten Darius king of the Persians and Medes, that he reigned in his stead, the first over Greece,"),
            (2, "And made many wars, and won many strong holds, and slew the kings of the earth,"),
            (3, "And went through to the ends of the earth, and took spoils of many nations, insomuch that the earth was quiet before him; whereupon he was exalted and his heart was lifted up.")],
    }),
]

# PlanModeUtil: mode id -> day count.
PLAN_MODES = {1: 3, 2: 7, 3: 14}
# Plan id -> (book titles read, mode ids offered).
PLANS = {
    1: ([b[0] for b in BOOKS], [1, 2, 3]),
    2: (["Psalms", "Matthew", "John"], [1, 2]),
    3: (["Wisdom of Solomon", "Ecclesiasticus", "1 Maccabees"], [1]),
}
# (title, books drawn from, order_val, notify time in ms after midnight)
DAILY_VERSES = [
    ("Verse of the day", ["Genesis", "Ruth", "Psalms", "Matthew", "John", "1 John"], 1, 9 * 3600000),
    ("Psalms", ["Psalms"], 2, 12 * 3600000),
    ("Gospels", ["Matthew", "John"], 3, 20 * 3600000),
]


def fold(text):
    """TextDBService.getNormalizeWord per character: accents dropped while every character keeps
    its index."""
    out = []
    for c in text:
        base = "".join(ch for ch in unicodedata.normalize("NFD", c) if not unicodedata.combining(ch))
        out.append(base if len(base) == 1 else c)
    return "".join(out)


def normalize(text):
    """ntext: the text folded and lower-cased, markup kept, because SpannedUtil.replaceSearchOnBold
    bolds the stored text at the offsets it finds in ntext."""
    return fold(text).lower()


def table(name, columns, lower=False):
    cols = ['"_id" INTEGER PRIMARY KEY ']
    for col, sql_type in columns:
        cols.append('"%s" %s' % (col if lower else col.upper(), sql_type))
    return 'CREATE TABLE "%s" (%s);' % (name, ",".join(cols))


I, T = "INTEGER", "TEXT"
SCHEMA = [
    'CREATE TABLE "android_metadata" ("locale" TEXT);',
    table("chapters", [("title", T), ("num", I), ("mode", I), ("short_title", T), ("ntitle", T)]),
    # Lower case: raw queries read these columns by the Property's field name.
    table("texts", [("chapter_id", I), ("chapter_num", I), ("position", I), ("text", T), ("rank", I),
                    ("head", I), ("bookmark", I), ("highlight", I), ("note", T), ("underline", I),
                    ("bookmark_date", I), ("highlight_date", I), ("note_date", I), ("underline_date", I),
                    ("ntext", T), ("bookmark_folder_id", I), ("highlight_folder_id", I),
                    ("note_folder_id", I), ("underline_folder_id", I)], lower=True),
    table("text_span", [("text_id", I), ("chapter_id", I), ("chapter_num", I), ("start_position", I),
                        ("end_position", I), ("type_str", T), ("text", T), ("date", I), ("folder_id", I),
                        ("server_id", I)]),
    table("notes", [("title", T), ("text", T), ("date_create", I), ("server_id", I)]),
    table("folders", [("date_create", I), ("title", T), ("fix", I), ("server_id", I)]),
    table("stat_page", [("page", I), ("chapter_id", I), ("time", I)]),
    table("daily_verse", [("chapter_ids", T), ("verse_id", I), ("title", T), ("notify", I), ("notify_time", I),
                          ("order_val", I), ("date_of_update", I), ("user_create", I), ("server_id", I)]),
    table("plans", [("start_date", I), ("end_date", I), ("started", I), ("mode_id", I), ("mode_ids", T),
                    ("notify", I), ("notify_time", I)]),
    table("plan_day", [("plan_id", I), ("day", I), ("readed", I)]),
    table("plan_chapter_day", [("plan_id", I), ("mode_id", I), ("day", I), ("chapter_order", I),
                               ("chapter_num", I), ("viewed", I)]),
    'CREATE INDEX "idx_texts_chapter" ON "texts" ("chapter_id", "chapter_num");',
]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    for sql in SCHEMA:
        db.execute(sql)
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")

    book_ids = {}
    for book_id, (title, short_title, mode, chapters) in enumerate(BOOKS, 1):
        book_ids[title] = book_id
        # num is the book's page count: one page per chapter present.
        db.execute("INSERT INTO chapters VALUES (?,?,?,?,?,?)",
                   (book_id, title, len(chapters), mode, short_title, fold(title)))
        for chapter_num, rows in sorted(chapters.items()):
            # rank: the row's index on its page, headings included.
            for rank, (position, text) in enumerate(rows):
                head = 1 if position == 0 else 0
                db.execute("INSERT INTO texts (chapter_id, chapter_num, position, text, rank, head, bookmark,"
                           " highlight, note, underline, bookmark_date, highlight_date, note_date, underline_date,"
                           " ntext, bookmark_folder_id, highlight_folder_id, note_folder_id, underline_folder_id)"
                           " VALUES (?,?,?,?,?,?,0,-1,NULL,0,0,0,0,0,?,-1,-1,-1,-1)",
                           (book_id, chapter_num, position, text, rank, head, normalize(text)))

    for plan_id, (titles, mode_ids) in PLANS.items():
        db.execute("INSERT INTO plans VALUES (?,0,0,0,0,?,0,0)", (plan_id, ",".join(map(str, mode_ids))))
        # chapter_order is the book's 1-based place in the chapter list (ids follow that order).
        pages = [(book_ids[b[0]], num) for b in BOOKS if b[0] in titles for num in sorted(b[3])]
        for mode_id in mode_ids:
            days = PLAN_MODES[mode_id]
            assert len(pages) >= days, (plan_id, mode_id)
            start = 0
            for day in range(1, days + 1):
                count = len(pages) // days + (1 if day <= len(pages) % days else 0)
                for chapter_order, chapter_num in pages[start:start + count]:
                    db.execute("INSERT INTO plan_chapter_day (plan_id, mode_id, day, chapter_order, chapter_num,"
                               " viewed) VALUES (?,?,?,?,?,0)", (plan_id, mode_id, day, chapter_order, chapter_num))
                start += count

    for title, books, order_val, notify_time in DAILY_VERSES:
        # verse_id NULL: DailyVerseDBService draws the verse on first read.
        db.execute("INSERT INTO daily_verse (chapter_ids, verse_id, title, notify, notify_time, order_val,"
                   " date_of_update, user_create, server_id) VALUES (?,NULL,?,0,?,?,0,0,0)",
                   (",".join(str(book_ids[b]) for b in books), title, notify_time, order_val))

    db.execute("PRAGMA user_version = 1")
    db.commit()
    db.execute("VACUUM")
    db.close()
    print("wrote", OUT)


if __name__ == "__main__":
    main()
