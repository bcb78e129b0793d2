-- Test grade database for grade 6: built into sgk6_v2.db and zipped as sgk6_v2.zip by tools/stub-prepare.sh,
-- served by the stub server (stubs/stubserver) at https://download.textbooks.example/sgk/v2/sgk6_v2.zip and
-- https://textbooks.example/sgk/v2/sgk6_v2.zip.
-- mon: the subjects of the grade (lop_id); bai: the lesson tree, a subject's top rows have id_ref = mon_id and a
-- row with leaf 0 has child rows whose id_ref is its id; content: the pages of a leaf lesson (id_ref = bai id).
-- Subject 3 has no lessons and lesson 107 no contents. content.image is the picture's address on its source host: the app
-- loads it from files.example/sgk/data/img6/<Base64 of its path>.jpg; src/test/stub/www has the one of content 1001 only,
-- and content 1005 has none (NULL).
-- name_kdau is the name in lower case without accents, as the search matches it.
-- content.data is the page's HTML in the form the app reads it: when its length is a multiple of 3 or 4 the first
-- third of it is stored reversed, which SgkDatabase.reverseHead turns back.
CREATE TABLE mon (id INTEGER PRIMARY KEY, mon_id INTEGER, lop_id INTEGER, name TEXT, name_kdau TEXT, weight INTEGER);
CREATE TABLE bai (id INTEGER PRIMARY KEY, id_ref INTEGER, name TEXT, name_kdau TEXT, leaf INTEGER, weight INTEGER);
CREATE TABLE content (id INTEGER PRIMARY KEY, id_ref INTEGER, name TEXT, name_kdau TEXT, des TEXT, image TEXT, data TEXT, weight INTEGER);

INSERT INTO mon VALUES (1, 1, 6, 'Toán 6', 'toan 6', 1);
INSERT INTO mon VALUES (2, 2, 6, 'Ngữ văn 6', 'ngu van 6', 2);
INSERT INTO mon VALUES (3, 3, 6, 'Tin học 6', 'tin hoc 6', 3);
INSERT INTO bai VALUES (101, 1, 'Chương I. Tập hợp các số tự nhiên', 'chuong i. tap hop cac so tu nhien', 0, 1);
INSERT INTO bai VALUES (102, 101, 'Bài 1. Tập hợp', 'bai 1. tap hop', 1, 1);
INSERT INTO bai VALUES (103, 101, 'Bài 2. Cách ghi số tự nhiên', 'bai 2. cach ghi so tu nhien', 1, 2);
INSERT INTO bai VALUES (104, 1, 'Chương II. Tính chia hết trong tập hợp các số tự nhiên', 'chuong ii. tinh chia het trong tap hop cac so tu nhien', 0, 2);
INSERT INTO bai VALUES (105, 104, 'Bài 8. Quan hệ chia hết và tính chất', 'bai 8. quan he chia het va tinh chat', 1, 1);
INSERT INTO bai VALUES (106, 104, 'Luyện tập chung', 'luyen tap chung', 0, 2);
INSERT INTO bai VALUES (107, 106, 'Luyện tập chung trang 30', 'luyen tap chung trang 30', 1, 1);
INSERT INTO bai VALUES (201, 2, 'Bài 1. Tôi và các bạn', 'bai 1. toi va cac ban', 1, 1);
INSERT INTO content VALUES (1001, 102, 'Lý thuyết tập hợp', 'ly thuyet tap hop', 'Tập hợp và phần tử của tập hợp', 'http://img.loigiaihay.com/sgk6/tap-hop.png',
  'đ iỗM .cọh náot aủc nảb ơc mệin iáhk tộm àl >b/<pợh pậT>b<>p<ối tượng trong một tập hợp là một <i>phần tử</i> của tập hợp đó.</p><p>Ví dụ: A = {0; 1; 2; 3}, ta viết 1 ∈ A và 5 ∉ A.</p>', 1);
INSERT INTO content VALUES (1002, 102, 'Giải bài 1 trang 7', 'giai bai 1 trang 7', 'Viết tập hợp các chữ cái trong từ "HỌC SINH"', 'http://img.loigiaihay.com/sgk6/chu-cai.png',
  'S CỌH" ừt gnort iác ữhc các pợh pậT>p<INH" là B = {H; Ọ; C; S; I; N}.</p><p>Mỗi chữ cái chỉ được viết một lần.</p>', 2);
INSERT INTO content VALUES (1005, 102, 'Giải bài 2 trang 7', 'giai bai 2 trang 7', 'Tập hợp các số lẻ nhỏ hơn 10', NULL,
  '<p>C = {1; 3; 5; 7; 9} là tập hợp các số lẻ nhỏ hơn 10.</p>', 3);
INSERT INTO content VALUES (1003, 103, 'Lý thuyết cách ghi số tự nhiên', 'ly thuyet cach ghi so tu nhien', 'Hệ thập phân và số La Mã', '',
  ' nêihn ựt ốs iỗm ,>b/<nâhp pậht ệh>b< gnorT>p<được viết bằng các chữ số từ 0 đến 9.</p><p>Số La Mã dùng các chữ I, V, X: ví dụ XIV = 14.</p>', 1);
INSERT INTO content VALUES (1004, 105, 'Lý thuyết quan hệ chia hết', 'ly thuyet quan he chia het', 'Ước và bội', '',
  '<p>Nếu a chia hết cho b thì a là <b>bội</b> của b và b là <b>ước</b> của a.</p>', 1);
INSERT INTO content VALUES (2001, 201, 'Soạn bài Bài học đường đời đầu tiên', 'soan bai bai hoc duong doi dau tien', 'Tô Hoài, Dế Mèn phiêu lưu kí', '',
  'đ iờđ gnờưđ cọh iàb ềv ểk hcírt nạoĐ>p<ầu tiên của <i>Dế Mèn</i>: thói kiêu căng đã gây ra cái chết của Dế Choắt.</p>', 1);
