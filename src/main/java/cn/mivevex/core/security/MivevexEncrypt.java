/*
 * Turns a text and a token into one character string, and splits such a string back into the two.
 * encrypt runs each input through encrypt_inc, which XORs the bytes with a repeating key and
 * escapes out-of-range results with marker characters. It then interleaves token and ciphertext
 * chunks on a fixed length schedule, and inserts the chunk counts and one chunk length as decimal
 * digits at random positions. decipher removes those digits, replays the same schedule to separate
 * the two streams, and runs each through decipher_inc. Each call builds fresh instances, so no
 * state carries over between calls.
 */
package cn.mivevex.core.security;

import com.pelnevel.core.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * 系统通用安全算法 MivevexEncrypt
 * 
 * 加密算法原型：
 * 	key1 --- 令牌键
 *  key2 --- 接口密码键
 * 	加密算法逻辑：
 * 		密文 = encrypt_inc(原文,null);
 * 		令牌 = encrypt_inc(key1, null);
 * 		令牌中加入 密文 和 差异量
 *      encrypt_inc(原文,key2) -- 加密
 *      decipher_inc ( 密文, key2) -- 解密
 */
public class MivevexEncrypt {
	/**
	 * 默认密钥key --- 统一密钥统一用这个
	 */
	public static final String KEYDEFAULTSTR = "sample-app.example";
	private static final boolean debugFlag = false;

	/**
	 * 默认密钥
	 */
	private byte[] keyDefault = null;

	/**
	 * 默认密钥 key 长度
	 */
	private int keyDefaultLength = 0;

	/**
	 * 固定干扰字符
	 */
	private final char SIGN_TOP = '/';

	/**
	 * Escapes results of 125 to 127. Unescaped output bytes lie in 48..124, which holds no marker,
	 * so decipher_inc can tell markers from data.
	 */
	private final char SIGN_END = '}';

	/**
	 * Sixteen markers are cycled by byte position. An escaped byte at position i gets SIGNS[i %
	 * 16], and decipher_inc looks for the same one there.
	 */
	private final char[] SIGNS = {',','"','#','$','%', SIGN_TOP ,')' ,'*' ,'~' ,
									'!' ,'+' , '(' ,'-' ,'.' ,'&' ,'\'' };
	public MivevexEncrypt() {
		super();
		// Key bytes come from the platform default charset. keyDefaultLength caches their count
		// for the i % keyLength indexing.
		this.keyDefault = KEYDEFAULTSTR.getBytes();
		this.keyDefaultLength = this.keyDefault.length;
	}

	/**
	 * 密文加密
	 * 按位异或，超出范围的字节前加干扰字符并做位移
	 * @param original
	 * @param keyStr
	 * @return
	 */
	private String encrypt_inc(String original, String keyStr) {
		// 初始化密钥
		byte[] key = this.keyDefault;
		int keyLength = this.keyDefaultLength;
		// A non-empty keyStr replaces the default key. encrypt and decipher both pass null.
		if (! StringUtils.isEmpty(keyStr)) {
			key = keyStr.getBytes();
			keyLength = key.length;
		}
		// 初始化发送数据
		byte[] originalByte = original.getBytes();
		StringBuffer ciphertextBuffer = new StringBuffer();

		for (int i = 0; i < originalByte.length; i++) {
			// The key repeats: with a 4-byte key, input byte 5 is XORed with key byte 1.
			byte b = (byte) (originalByte[i] ^ key[i % keyLength]);
			
			// b is signed, so XOR results of 128 and above arrive here as negatives. Adding 48
			// maps -128..47 to -80..95, written as chars 176..255 or 0..95. For example, a result
			// of 10 at position 0 emits ',' then ':' (58).
			if ( b <= 47 ) {
				// 加干扰字符
				char sing = SIGNS[i%SIGNS.length];
				ciphertextBuffer.append( sing );
				b += 48; //避免单一数字
			} else if ( b >= SIGN_END ) {
				// 加干扰字符
				ciphertextBuffer.append( SIGN_END );
				// Results 125..127 become 122..124 after a '}' marker; for example, 126 is written
				// as "}{".
				b -= 3;
			}
			
			// Masking with 0xFF keeps each char in 0..255, so decipher_inc can read it back as one
			// byte per char.
			ciphertextBuffer.append( (char)(b & 0xFF) );
		}
		String ciphertext = ciphertextBuffer.toString();
		return ciphertext;
	}

	/**
	 * 密文解密
	 * @param ciphertext
	 * @param keyStr
	 * @return
	 */
	private String decipher_inc(String ciphertext, String keyStr) {
		// 初始化密钥
		byte[] key = this.keyDefault;
		int keyLength = this.keyDefaultLength;
		if (! StringUtils.isEmpty(keyStr)) {
			key = keyStr.getBytes();
			keyLength = key.length;
		}
		//解密数据
		byte[] ciphertextByte = ciphertext.getBytes(StandardCharsets.ISO_8859_1);
		// Counts the markers consumed, so i - shifting is the original byte position that
		// encrypt_inc used for both the marker choice and the key index.
		int shifting = 0;//记录位移量
		ByteArrayOutputStream originalBuffer = new ByteArrayOutputStream();
		for (int i = 0; i < ciphertextByte.length; i++) {
			byte b = ciphertextByte[i];
			// 解密干扰字
			char sing = SIGNS[(i - shifting) % SIGNS.length];
			// Only the marker expected at this position counts as an escape. The byte after it is
			// read and lowered by 48.
			if ( b == sing) {
				i ++;
				b = ciphertextByte[i];
				shifting += 1;
				b -= 48;
			} else if ( b == SIGN_END ) {
				i ++;
				b = ciphertextByte[i];
				shifting += 1;
				b += 3;
			}
			
			byte oneKey = key[(i - shifting) % keyLength];
			byte oneb = (byte) (b ^ oneKey);
			originalBuffer.write( oneb );
		}
		// Decodes with the platform default charset, matching the plain getBytes() in encrypt_inc.
		return originalBuffer.toString();
	}

	/**
	 * 全算法加密:
	 * 将加密后的令牌分段与加密后的密文交替拼接
	 * 
	 * @param original 原文
	 * @param token 令牌
	 * @return
	 */
	public static String encrypt(String original, String token) {
		String tokenKey = new MivevexEncrypt().encrypt_inc(token, null); // 对令牌加密
		String cipHertext = new MivevexEncrypt().encrypt_inc(original, null); // 对原文加密
		// 令牌与密文交替分段拼接
		StringBuffer cipHertextTokenSB = new StringBuffer();
		
		// 初始化加密密文中插入令牌加密字的循环偏移量
		int i = 6;
		// 令牌加密字的长度
		int tokenKeyLength = tokenKey.length();
		// 密文的长度
		int cipHertextLength = cipHertext.length();
		// 令牌的起始下标
		int tokenKeyBeginIndex = 0;
		// 密文的起始下标
		int cipHertextBeginIndex = 0;
		// 令牌的第几次插入
		int tokenTimes = 0;
		// 密文的第几次插入
		int cipHertextTimes = 0;
		//字符串切片的长度
		int intSL = 0;
		// 循环赋值
		while (tokenKeyBeginIndex < tokenKeyLength || cipHertextBeginIndex < cipHertextLength) {
			int endIndex = 0;
			// i is bumped before each chunk and sets its length. The 6→7 step gives a first token
			// chunk of 7, and i then cycles 8, 9, 8, so ciphertext chunks are 8 and later token
			// chunks 9. Example: a 10-char token and a 12-char ciphertext give token[0,7)
			// cipher[0,8) token[7,10) cipher[8,12).
			if ( i%2 == 0 ) {
				// 令牌
				if (tokenKeyBeginIndex >= tokenKeyLength) {
					// An exhausted stream still advances i, so the other stream keeps its own
					// chunk length.
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					continue;
				}
				if (i + 1 == 10) {
					i = 8;
				} else {
					i++;
				}
				endIndex = tokenKeyBeginIndex + i;
				if (endIndex >= tokenKeyLength) {
					endIndex = tokenKeyLength;
					// Records only the length of the first chunk that reaches the end of either
					// stream, which is 3 in the example above.
					if (intSL == 0) {
						intSL = endIndex - tokenKeyBeginIndex;
					}
				}
				
				// 插入
				cipHertextTokenSB.append( tokenKey.substring(tokenKeyBeginIndex, endIndex) );
				tokenKeyBeginIndex = endIndex;
				tokenTimes ++;
			} else {
				// 密文
				if (cipHertextBeginIndex >= cipHertextLength) {
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					continue;
				}
				if (i + 1 == 10) {
					i = 8;
				} else {
					i++;
				}
				endIndex = cipHertextBeginIndex + i;
				if (endIndex >= cipHertextLength) {
					endIndex = cipHertextLength;
					if (intSL == 0) {
						intSL = endIndex - cipHertextBeginIndex;
					}
				}
				
				// 插入
				cipHertextTokenSB.append( cipHertext.substring(cipHertextBeginIndex, endIndex) );
				cipHertextBeginIndex = endIndex;
				cipHertextTimes ++;
			}
		}
		String cipHertextToken = cipHertextTokenSB.toString();
		int cipHertextTokenLength = cipHertextToken.length();
		// 计算插入次数的插入点
		boolean doFlag = false;
		int randomIntA = 0;
		int randomIntB = cipHertextTokenLength;
		
		int max = cipHertextTokenLength;
		int min = 0;
		Random random = new Random();
		// Every char is in 0..255, so byte indexes match string indexes.
		byte[] cipHertextTokenByte = cipHertextToken.getBytes(StandardCharsets.ISO_8859_1);
		for (int index = 0; index < cipHertextTokenLength; index++) {
			byte b = cipHertextTokenByte[index];
			// Digits are ASCII 48..57. A is drawn before the first digit, so the token count
			// becomes the first digit. B is drawn after the last digit, so the ciphertext count
			// becomes the last one, and decipher finds both by scanning from each end.
			if ( 48 <= b && b <= 57) {
				doFlag = true;
				if (index == 0) {
					randomIntA = 0;
				} else { 
					randomIntA = random.nextInt( index );
				}
				break;
			}
		}
		if (doFlag) {
			for (int index = cipHertextTokenLength - 1; index >=0; index--) {
				byte b = cipHertextTokenByte[index];
				if (48 <= b && b <= 57) {
					// Example: length 20 with the last digit at 15 draws nextInt(6), giving B from
					// 16 to 21; 20 and 21 both mean append.
					randomIntB = random.nextInt( cipHertextTokenLength + 1 - index );
					randomIntB += index + 1;
					doFlag = true;
					break;
				}
			}
		}
		if (! doFlag) {
			// 没有数字 - 随机位置插入
			randomIntA = random.nextInt(max) % (max - min + 1) + min;
			randomIntB = random.nextInt(max) % (max - min + 1) + min;
			// The larger position is filled first, so the later insert at the smaller one does not
			// move it.
			if (randomIntA < randomIntB) {
				if (randomIntB >= cipHertextTokenLength) {
					cipHertextTokenSB.append( cipHertextTimes );
				} else {
					cipHertextTokenSB.insert( randomIntB, String.valueOf(cipHertextTimes) );
				}
				cipHertextTokenSB.insert( randomIntA, String.valueOf(tokenTimes) );
			} else {
				// The swap keeps randomIntA <= randomIntB. With equal draws, the token digit ends
				// up just before the ciphertext digit.
				int randomIntC = randomIntA;
				randomIntA = randomIntB;
				randomIntB = randomIntC;
				if (randomIntB >= cipHertextTokenLength ) {
					cipHertextTokenSB.append( cipHertextTimes );
				} else {
					cipHertextTokenSB.insert( randomIntB, String.valueOf(cipHertextTimes) );
				}
				cipHertextTokenSB.insert( randomIntA, String.valueOf(tokenTimes) );
			}
		} else {
			// 已找到位置插入
			if (randomIntB >= cipHertextTokenLength ) {
				cipHertextTokenSB.append( cipHertextTimes );
				randomIntB = cipHertextTokenLength;
			} else {
				cipHertextTokenSB.insert( randomIntB, String.valueOf(cipHertextTimes) );
			}
			cipHertextTokenSB.insert( randomIntA, String.valueOf(tokenTimes) );
		}
		// intSL is inserted as decimal text at the midpoint, measured in the buffer that already
		// holds both count digits; A 4 and B 20 put it at 12.
		int randomInt = (randomIntA + randomIntB)/2;
		cipHertextTokenSB.insert( randomInt , intSL);
		
		return cipHertextTokenSB.toString();
	}

	/**
	 * 全算法解密
	 * 
	 * @param cipHertextToken
	 * @return
	 */
	public static String[] decipher(String cipHertextToken) {
		StringBuffer cipHertextTokenSB = new StringBuffer( cipHertextToken );
		int cipHertextTokenLength = cipHertextToken.length();
		byte[] cipHertextTokenByte = cipHertextToken.getBytes(StandardCharsets.ISO_8859_1);

		int tokenTimes = 0;
		int cipHertextTimes = 0;
		int intA = 0;
		int intB = 0;
		// Scans the unchanged byte copy from the end. The last digit is the ciphertext count, and
		// since nothing before it has been deleted, its buffer index is the same.
		for (int index = cipHertextTokenLength - 1; index >=0; index--) {
			byte b = cipHertextTokenByte[index];
			if (48 <= b && b <= 57) {
				intA = index;
				String timesStr = cipHertextTokenSB.substring(index, index + 1);
				cipHertextTokenSB.delete(index, index + 1);
				cipHertextTimes = Integer.valueOf(timesStr);
				break;
			}
		}
		// The first digit is the token count. It lies before the one already removed, so its
		// buffer index is unchanged.
		for (int index = 0; index < cipHertextTokenLength; index++) {
			byte b = cipHertextTokenByte[index];
			if (48 <= b && b <= 57) {
				intB = index;
				String timesStr = cipHertextTokenSB.substring(index, index + 1);
				cipHertextTokenSB.delete(index, index + 1);
				tokenTimes = Integer.valueOf(timesStr);
				break;
			}
		}
		
		// Example: last digit at 20 and first at 4 read the chunk length at (20 + 4 - 2)/2 - 1 =
		// 10.
		int intInd = (intA + intB - 2)/2 - 1;
		String intStr = cipHertextTokenSB.substring(intInd, intInd + 1);
		cipHertextTokenSB.delete(intInd, intInd + 1);
		int intSL = Integer.valueOf(intStr);

		String s = cipHertextTokenSB.toString();
		// 初始化循环偏移量
		int i = 6;
		
		// 密文的长度
		cipHertextTokenLength = s.length();
		
		// 密文的起始下标
		int beginIndex = 0;

		StringBuffer tokenKeySB = new StringBuffer();
		StringBuffer ciphertextSB = new StringBuffer();
		
		// 循环赋值
		while (beginIndex < cipHertextTokenLength) {
			int endIndex = 0;
			
			// Replays the schedule of encrypt: a first token chunk of 7, ciphertext chunks of 8
			// and later token chunks of 9. The remaining counts decide when each stream stops.
			if ( i%2 == 0) {
				// 令牌
				if (tokenTimes <= 0) {
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					continue;
				}
				// On a stream's last chunk, everything left belongs to it if the other stream has
				// no chunks left. Otherwise the chunk is intSL long.
				if (tokenTimes == 1) {
					if (tokenTimes > cipHertextTimes) {
						endIndex = cipHertextTokenLength;
						//插入
						tokenKeySB.append( s.substring( beginIndex, endIndex ) );
						break;
					}
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					endIndex = beginIndex + intSL;
					// A chunk that would run past the end takes the rest and ends the loop.
					if (endIndex > cipHertextTokenLength) {
						endIndex = cipHertextTokenLength;
						//插入
						tokenKeySB.append( s.substring( beginIndex, endIndex ) );
						break;
					}
				} else {
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					endIndex = beginIndex + i;
					if (endIndex > cipHertextTokenLength) {
						endIndex = cipHertextTokenLength;
						//插入
						tokenKeySB.append( s.substring( beginIndex, endIndex ) );
						break;
					}
				}
				//插入
				tokenKeySB.append( s.substring( beginIndex, endIndex ) );
				beginIndex = endIndex;
				tokenTimes --;
			} else {
				// 密文
				if (cipHertextTimes <= 0) {
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					continue;
				}
				if (cipHertextTimes == 1) {
					if (cipHertextTimes > tokenTimes ) {
						endIndex = cipHertextTokenLength;
						//插入
						ciphertextSB.append( s.substring( beginIndex, endIndex ) );
						break;
					}
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					endIndex = beginIndex + intSL;
					if (endIndex > cipHertextTokenLength) {
						endIndex = cipHertextTokenLength;
						//插入
						ciphertextSB.append( s.substring( beginIndex, endIndex ) );
						break;
					}
				} else {
					if (i + 1 == 10) {
						i = 8;
					} else {
						i++;
					}
					endIndex = beginIndex + i;
					if (endIndex > cipHertextTokenLength) {
						endIndex = cipHertextTokenLength;
						//插入
						ciphertextSB.append( s.substring( beginIndex, endIndex ) );
						break;
					}
				}
				//插入
				ciphertextSB.append( s.substring( beginIndex, endIndex ) );
				beginIndex = endIndex;
				cipHertextTimes --;
			}
		}
		String tokenKey = tokenKeySB.toString();
		String ciphertext = ciphertextSB.toString();

		String token = new MivevexEncrypt().decipher_inc( tokenKey, null);
		String original  = new MivevexEncrypt().decipher_inc( ciphertext, null);
		// Returns {original, token}, the reverse of encrypt's argument order.
		return new String[] { original, token };
	}
}
