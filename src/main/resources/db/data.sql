-- 初始管理员 admin，密码 Admin@123（PBKDF2散列，encode与sk为encryption.aes加密）
INSERT INTO sac_user (id, username, password, salt, encode, ak, sk, error_count, status, hidden, role, create_time)
VALUES ('00000000000000000000000000000001', 'admin', 'b75134a37fe49ed6f20d5a84a6709aacb23a6a81', '5ac0a1b2c3d4e5f6',
        'zr8OMmqnZoDxubZBS/dU1A==', '9f0c3e4a7b1d4c2e8a6f5b3d2c1e0a9f', 'GNQKddsNJTljqPgOQFGnxNdyME37MK5Ng515buRxA6w=',
        0, '1', '0', 'admin', now())
ON CONFLICT (id) DO NOTHING;
