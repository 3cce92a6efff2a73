#!/usr/bin/env python3
"""Makes src/main/assets/love_sms.zip: the packaged SQLite database that ExternalDbOpenHelper
installs and Room opens. Run it again whenever the Room entities change: ROOM_HASH is the identity
hash from the generated SmsLoveDatabase_Impl (target/generated-sources/annotations)."""
import os, re, sqlite3, tempfile, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
impl = os.path.join(base, "target/generated-sources/annotations/com/lorreza/smslove/databases/SmsLoveDatabase_Impl.java")
ROOM_HASH = re.search(r'VALUES\(42, \\"(\w+)\\"\)', open(impl, encoding="utf-8").read()).group(1)

# _id, name, subid (0 = main category)
CATEGORIES = [(1, "Любимой", 0), (2, "Любимому", 0), (3, "Праздники", 0), (8, "Извинения", 0),
              (4, "Утренние", 1), (5, "Вечерние", 1), (6, "День рождения", 3), (7, "Новый год", 3)]
TEXTS = {
    4: ["Доброе утро, солнышко! Пусть этот день будет таким же светлым, как твоя улыбка.",
        "Просыпайся, моя радость: кофе уже ждёт, а я жду тебя.",
        "Любовь — это когда первая мысль утром о тебе."],
    5: ["Спокойной ночи, милая. Пусть тебе приснится наше лето.",
        "Звёзды сегодня светят только для тебя. Сладких снов!",
        "Засыпай скорее, завтра я снова скажу, как сильно тебя люблю."],
    2: ["Ты мой самый надёжный человек, и рядом с тобой мне ничего не страшно.",
        "Спасибо, что ты есть. Моя любовь к тебе растёт с каждым днём.",
        "Скучаю по твоим рукам и по твоему голосу. Возвращайся скорее!"],
    6: ["С днём рождения! Пусть каждый твой день будет полон счастья и тепла.",
        "Поздравляю! Желаю улыбок, друзей рядом и исполнения всех желаний.",
        "С днём рождения, родной человек! Оставайся таким же добрым и весёлым."],
    7: ["С Новым годом! Пусть он принесёт тебе только хорошие новости.",
        "Пусть в новом году сбудется всё, что ты загадаешь под бой курантов.",
        "Встречаем Новый год вместе, а значит, он будет самым счастливым."],
    8: ["Прости меня, я был неправ. Ты для меня важнее любого спора.",
        "Мне очень жаль, что я тебя обидела. Давай помиримся?"],
}

tmp = tempfile.mkdtemp()
path = os.path.join(tmp, "love_sms")
db = sqlite3.connect(path)
db.executescript("""
CREATE TABLE categories (_id INTEGER NOT NULL, name TEXT, count INTEGER NOT NULL,
    visibility INTEGER NOT NULL, subid INTEGER NOT NULL, PRIMARY KEY(_id));
CREATE TABLE data (_id INTEGER NOT NULL, data TEXT, cid INTEGER NOT NULL, PRIMARY KEY(_id));
CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT);
CREATE TABLE android_metadata (locale TEXT);
""")
db.execute("INSERT INTO android_metadata VALUES ('ru_RU')")
db.execute("INSERT INTO room_master_table VALUES (42, ?)", (ROOM_HASH,))
text_id = 1
for cid in sorted(TEXTS):
    for text in TEXTS[cid]:
        db.execute("INSERT INTO data VALUES (?, ?, ?)", (text_id, text, cid))
        text_id += 1
for cid, name, subid in CATEGORIES:
    count = len(TEXTS.get(cid, [])) + sum(len(TEXTS.get(c, [])) for c, _, s in CATEGORIES if s == cid)
    db.execute("INSERT INTO categories VALUES (?, ?, ?, 0, ?)", (cid, name, count, subid))
db.execute("PRAGMA user_version = 3")
db.commit()
db.close()
with zipfile.ZipFile(os.path.join(base, "src/main/assets/love_sms.zip"), "w", zipfile.ZIP_DEFLATED) as z:
    z.write(path, "love_sms")
