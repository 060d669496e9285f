CREATE TABLE IF NOT EXISTS sac_user (
    id VARCHAR(32) PRIMARY KEY,
    username VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(128),
    salt VARCHAR(64),
    encode VARCHAR(256),
    ak VARCHAR(64),
    sk VARCHAR(256),
    error_count INT NOT NULL DEFAULT 0,
    error_time TIMESTAMP,
    status VARCHAR(2) NOT NULL DEFAULT '1',
    hidden VARCHAR(2) NOT NULL DEFAULT '0',
    role VARCHAR(32),
    email VARCHAR(128),
    style_skin VARCHAR(64),
    create_time TIMESTAMP,
    update_time TIMESTAMP
);

CREATE TABLE IF NOT EXISTS sac_log (
    id VARCHAR(32) PRIMARY KEY,
    create_time TIMESTAMP,
    client_ip VARCHAR(64),
    server_ip VARCHAR(128),
    url VARCHAR(1024),
    language VARCHAR(16),
    user_id VARCHAR(64),
    describe_zh_cn TEXT,
    describe_en_us TEXT,
    tpl_key VARCHAR(128),
    param TEXT
);

CREATE TABLE IF NOT EXISTS sac_lang (
    id VARCHAR(32) PRIMARY KEY,
    lang_package_name VARCHAR(32),
    lang_name VARCHAR(64),
    lang_region VARCHAR(64),
    user_id VARCHAR(64),
    create_time TIMESTAMP,
    lang_describe VARCHAR(256),
    lang_default INT NOT NULL DEFAULT 0
);
