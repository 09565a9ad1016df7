-- SAMPLE DATA, made up for this app: a few states, banks, districts and branches so that every
-- level of the IFSC finder can be walked. The IFSC, MICR codes, phone numbers and addresses are
-- invented and are not real bank data.
-- Loaded once by IfscDatabase into its SQLite database: one statement per line, each ending with ";".

CREATE TABLE states (id INTEGER PRIMARY KEY, state TEXT NOT NULL);
CREATE TABLE banks (bank_id INTEGER PRIMARY KEY, bank TEXT NOT NULL);
CREATE TABLE districts (district_id INTEGER PRIMARY KEY, district TEXT NOT NULL, state_id INTEGER NOT NULL);
CREATE TABLE branches (id INTEGER PRIMARY KEY, bank_id INTEGER NOT NULL, district_id INTEGER NOT NULL, branch TEXT NOT NULL, ifsc TEXT, micr TEXT, contact TEXT, address TEXT, city TEXT);

INSERT INTO states (id, state) VALUES (1, 'Maharashtra');
INSERT INTO states (id, state) VALUES (2, 'Karnataka');
INSERT INTO states (id, state) VALUES (3, 'Tamil Nadu');

INSERT INTO banks (bank_id, bank) VALUES (1, 'State Bank of India');
INSERT INTO banks (bank_id, bank) VALUES (2, 'HDFC Bank');
INSERT INTO banks (bank_id, bank) VALUES (3, 'ICICI Bank');
INSERT INTO banks (bank_id, bank) VALUES (4, 'Axis Bank');

INSERT INTO districts (district_id, district, state_id) VALUES (1, 'Mumbai', 1);
INSERT INTO districts (district_id, district, state_id) VALUES (2, 'Pune', 1);
INSERT INTO districts (district_id, district, state_id) VALUES (3, 'Bengaluru Urban', 2);
INSERT INTO districts (district_id, district, state_id) VALUES (4, 'Mysuru', 2);
INSERT INTO districts (district_id, district, state_id) VALUES (5, 'Chennai', 3);
INSERT INTO districts (district_id, district, state_id) VALUES (6, 'Coimbatore', 3);

INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (1, 1, 'Fort', 'SBIN0090001', '400002901', '022-20000001', '12 Sample Road, Fort, Mumbai 400001', 'Mumbai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (1, 1, 'Andheri East', 'SBIN0090002', '400002902', '022-20000002', '5 Sample Lane, Andheri East, Mumbai 400069', 'Mumbai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (2, 1, 'Nariman Point', 'HDFC0090011', '400240911', '022-20000011', '1 Sample Tower, Nariman Point, Mumbai 400021', 'Mumbai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (2, 1, 'Bandra West', 'HDFC0090012', '400240912', '022-20000012', '8 Sample Street, Bandra West, Mumbai 400050', 'Mumbai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (3, 1, 'Powai', 'ICIC0090021', '400229921', '022-20000021', '3 Sample Park, Powai, Mumbai 400076', 'Mumbai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (1, 2, 'Shivajinagar', 'SBIN0090003', '411002903', '020-20000003', '20 Sample Road, Shivajinagar, Pune 411005', 'Pune');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (2, 2, 'Kothrud', 'HDFC0090013', '411240913', '020-20000013', '14 Sample Chowk, Kothrud, Pune 411038', 'Pune');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (1, 3, 'MG Road', 'SBIN0090004', '560002904', '080-20000004', '65 Sample Road, MG Road, Bengaluru 560001', 'Bengaluru');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (2, 3, 'Koramangala', 'HDFC0090014', '560240914', '080-20000014', '80 Sample Block, Koramangala, Bengaluru 560034', 'Bengaluru');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (3, 3, 'Whitefield', 'ICIC0090022', '560229922', '080-20000022', '2 Sample Main Road, Whitefield, Bengaluru 560066', 'Bengaluru');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (4, 3, 'Indiranagar', 'UTIB0090031', '560211931', '080-20000031', '100 Sample Feet Road, Indiranagar, Bengaluru 560038', 'Bengaluru');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (1, 4, 'Sayyaji Rao Road', 'SBIN0090005', '570002905', '0821-2000005', '7 Sample Road, Mysuru 570001', 'Mysuru');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (4, 4, 'Vijayanagar', 'UTIB0090032', '570211932', '0821-2000032', '9 Sample Stage, Vijayanagar, Mysuru 570017', 'Mysuru');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (1, 5, 'Anna Salai', 'SBIN0090006', '600002906', '044-20000006', '86 Sample Salai, Chennai 600002', 'Chennai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (3, 5, 'T Nagar', 'ICIC0090023', '600229923', '044-20000023', '11 Sample Road, T Nagar, Chennai 600017', 'Chennai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (4, 5, 'Adyar', 'UTIB0090033', '600211933', '044-20000033', '4 Sample Bridge Road, Adyar, Chennai 600020', 'Chennai');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (2, 6, 'RS Puram', 'HDFC0090015', '641240915', '0422-2000015', '21 Sample Street, RS Puram, Coimbatore 641002', 'Coimbatore');
INSERT INTO branches (bank_id, district_id, branch, ifsc, micr, contact, address, city) VALUES (3, 6, 'Gandhipuram', 'ICIC0090024', '641229924', '0422-2000024', '6 Sample Road, Gandhipuram, Coimbatore 641012', 'Coimbatore');
