/*
 * Holds the marketing activities attached to one item: a limited entry, a list of coupons, and
 * seckill, group and share entries. Each of the five wrapper classes carries activityId,
 * marketingTypeEnum and activityDetailId plus its own nested ActivityDetial type, whose fields
 * differ by kind. Getters return fields as stored, so a value that was never set reads as null,
 * zero or false. GroupPurchaseDetail.getStudentNickName is the only getter that substitutes a
 * fallback.
 */
package com.garrotec.lyjy.ui.main.home.model;

import android.text.TextUtils;

import java.util.List;

public class AcitivtyBean {
	private Limited limiteds;
	/**
	 * coupons is the only list here; limiteds and groups hold a single object despite their plural
	 * names.
	 */
	private List<Coupon> coupons;
	private Seckill seckill;
	private Group groups;
	private Share share;

	/**
	 * The getters hand back the stored references, so changing a returned list or nested object
	 * changes this bean too.
	 */
	public Limited getLimiteds() {
		return limiteds;
	}
	public List<Coupon> getCoupons() {
		return coupons;
	}
	public Seckill getSeckill() {
		return seckill;
	}
	public Group getGroups() {
		return groups;
	}
	public Share getShare() {
		return share;
	}

	public void setLimiteds(Limited limiteds) {
		this.limiteds = limiteds;
	}
	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}
	public void setSeckill(Seckill seckill) {
		this.seckill = seckill;
	}
	public void setGroups(Group groups) {
		this.groups = groups;
	}
	public void setShare(Share share) {
		this.share = share;
	}

	public static class Limited {
		private String activityId;
		private int marketingTypeEnum;
		private String activityDetailId;
		/**
		 * Each wrapper's activityDetial field resolves to the ActivityDetial nested in that same
		 * wrapper. Limited.ActivityDetial and Coupon.ActivityDetial are therefore unrelated types,
		 * and outside code must name the enclosing class to tell them apart.
		 */
		private ActivityDetial activityDetial;
		public String getActivityId() {
			return activityId;
		}
		public int getMarketingTypeEnum() {
			return marketingTypeEnum;
		}
		public String getActivityDetailId() {
			return activityDetailId;
		}
		public ActivityDetial getActivityDetial() {
			return activityDetial;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}
		public void setMarketingTypeEnum(int marketingTypeEnum) {
			this.marketingTypeEnum = marketingTypeEnum;
		}
		public void setActivityDetailId(String activityDetailId) {
			this.activityDetailId = activityDetailId;
		}
		public void setActivityDetial(ActivityDetial activityDetial) {
			this.activityDetial = activityDetial;
		}

		public static class ActivityDetial {

			/**
			 * Price, discounted and reduction are whole ints here, while Coupon's detail uses
			 * doubles; this class converts nothing between them.
			 */
			private int activityPrice;
			private int discounted;
			private int reduction;
			private int stock;
			/**
			 * Begin and end times are plain strings that are never parsed here, so their format is
			 * whatever the setter received.
			 */
			private String endTime;
			private String beginTime;

			public int getActivityPrice() {
				return activityPrice;
			}

			public int getDiscounted() {
				return discounted;
			}

			public int getReduction() {
				return reduction;
			}

			public int getStock() {
				return stock;
			}

			public String getEndTime() {
				return endTime;
			}

			public String getBeginTime() {
				return beginTime;
			}

			public void setActivityPrice(int activityPrice) {
				this.activityPrice = activityPrice;
			}

			public void setDiscounted(int discounted) {
				this.discounted = discounted;
			}

			public void setReduction(int reduction) {
				this.reduction = reduction;
			}

			public void setStock(int stock) {
				this.stock = stock;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public void setBeginTime(String beginTime) {
				this.beginTime = beginTime;
			}
		}
	}

	public static class Coupon {
		private String activityId;
		private int marketingTypeEnum;
		private String activityDetailId;
		/**
		 * Refers to Coupon.ActivityDetial below, not to the Limited type of the same simple name.
		 */
		private ActivityDetial activityDetial;
		public String getActivityId() {
			return activityId;
		}
		public int getMarketingTypeEnum() {
			return marketingTypeEnum;
		}
		public String getActivityDetailId() {
			return activityDetailId;
		}
		public ActivityDetial getActivityDetial() {
			return activityDetial;
		}
		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}
		public void setMarketingTypeEnum(int marketingTypeEnum) {
			this.marketingTypeEnum = marketingTypeEnum;
		}
		public void setActivityDetailId(String activityDetailId) {
			this.activityDetailId = activityDetailId;
		}
		public void setActivityDetial(ActivityDetial activityDetial) {
			this.activityDetial = activityDetial;
		}
		public static class ActivityDetial {
			/**
			 * amount, discount and threshold are doubles, while mostDiscount, limit and quantity
			 * are Strings, so callers must parse those strings before doing arithmetic with them.
			 */
			private double amount;
			private double discount;
			private double threshold;
			private String mostDiscount;
			private String limit;
			private String beginTime;
			private String id;
			private String quantity;
			private String detail;
			private String day;
			private String endTime;
			private String nowDay;
			/**
			 * couponTime and couponType are raw ints; this class maps no meaning onto their
			 * values.
			 */
			private int couponTime;
			private int couponType;
			/**
			 * The boolean flags read false until set, just as the numeric fields read 0.
			 */
			private boolean shareSetting;
			private boolean publicSetting;
			private boolean subsection;
			public double getAmount() {
				return amount;
			}
			public double getDiscount() {
				return discount;
			}
			public double getThreshold() {
				return threshold;
			}
			public String getMostDiscount() {
				return mostDiscount;
			}
			public String getLimit() {
				return limit;
			}
			public String getBeginTime() {
				return beginTime;
			}
			public String getId() {
				return id;
			}
			public String getQuantity() {
				return quantity;
			}
			public String getDetail() {
				return detail;
			}
			public String getDay() {
				return day;
			}
			public String getEndTime() {
				return endTime;
			}
			public String getNowDay() {
				return nowDay;
			}
			public int getCouponTime() {
				return couponTime;
			}
			public int getCouponType() {
				return couponType;
			}
			public boolean isShareSetting() {
				return shareSetting;
			}
			public boolean isPublicSetting() {
				return publicSetting;
			}
			public boolean isSubsection() {
				return subsection;
			}
			public void setAmount(double amount) {
				this.amount = amount;
			}
			public void setDiscount(double discount) {
				this.discount = discount;
			}
			public void setThreshold(double threshold) {
				this.threshold = threshold;
			}
			public void setMostDiscount(String mostDiscount) {
				this.mostDiscount = mostDiscount;
			}
			public void setLimit(String limit) {
				this.limit = limit;
			}
			public void setBeginTime(String beginTime) {
				this.beginTime = beginTime;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setQuantity(String quantity) {
				this.quantity = quantity;
			}
			public void setDetail(String detail) {
				this.detail = detail;
			}
			public void setDay(String day) {
				this.day = day;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			public void setNowDay(String nowDay) {
				this.nowDay = nowDay;
			}
			public void setCouponTime(int couponTime) {
				this.couponTime = couponTime;
			}
			public void setCouponType(int couponType) {
				this.couponType = couponType;
			}
			public void setShareSetting(boolean shareSetting) {
				this.shareSetting = shareSetting;
			}
			public void setPublicSetting(boolean publicSetting) {
				this.publicSetting = publicSetting;
			}
			public void setSubsection(boolean subsection) {
				this.subsection = subsection;
			}
		}
	}

	public static class Seckill {
		private String activityDetailId;
		private String activityId;
		private int marketingTypeEnum;
		/**
		 * Refers to Seckill.ActivityDetial, which adds leftSec, enableHot and hour to the price,
		 * stock and time fields.
		 */
		private ActivityDetial activityDetial;
		public String getActivityDetailId() {
			return activityDetailId;
		}
		public String getActivityId() {
			return activityId;
		}
		public int getMarketingTypeEnum() {
			return marketingTypeEnum;
		}
		public ActivityDetial getActivityDetial() {
			return activityDetial;
		}
		public void setActivityDetailId(String activityDetailId) {
			this.activityDetailId = activityDetailId;
		}
		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}
		public void setMarketingTypeEnum(int marketingTypeEnum) {
			this.marketingTypeEnum = marketingTypeEnum;
		}
		public void setActivityDetial(ActivityDetial activityDetial) {
			this.activityDetial = activityDetial;
		}
		public static class ActivityDetial {
			private int activityPrice;
			private String endTime;
			/**
			 * leftSec is the only long field in the file. It is stored as given and never counted
			 * down here, so a later read does not shrink with elapsed time.
			 */
			private long leftSec;
			private String beginTime;
			private boolean enableHot;
			/**
			 * hour and stock are ints that read 0 until set.
			 */
			private int hour;
			private int stock;
			public int getActivityPrice() {
				return activityPrice;
			}
			public String getEndTime() {
				return endTime;
			}
			public long getLeftSec() {
				return leftSec;
			}
			public String getBeginTime() {
				return beginTime;
			}
			public boolean isEnableHot() {
				return enableHot;
			}
			public int getHour() {
				return hour;
			}
			public int getStock() {
				return stock;
			}
			public void setActivityPrice(int activityPrice) {
				this.activityPrice = activityPrice;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			public void setLeftSec(long leftSec) {
				this.leftSec = leftSec;
			}
			public void setBeginTime(String beginTime) {
				this.beginTime = beginTime;
			}
			public void setEnableHot(boolean enableHot) {
				this.enableHot = enableHot;
			}
			public void setHour(int hour) {
				this.hour = hour;
			}
			public void setStock(int stock) {
				this.stock = stock;
			}
		}
	}

	public static class Group {
		private String activityId;
		private int marketingTypeEnum;
		private String activityDetailId;
		/**
		 * Refers to Group.ActivityDetial, which carries group prices and the list of purchase
		 * entries.
		 */
		private ActivityDetial activityDetial;
		public String getActivityId() {
			return activityId;
		}
		public int getMarketingTypeEnum() {
			return marketingTypeEnum;
		}
		public String getActivityDetailId() {
			return activityDetailId;
		}
		public ActivityDetial getActivityDetial() {
			return activityDetial;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}
		public void setMarketingTypeEnum(int marketingTypeEnum) {
			this.marketingTypeEnum = marketingTypeEnum;
		}
		public void setActivityDetailId(String activityDetailId) {
			this.activityDetailId = activityDetailId;
		}
		public void setActivityDetial(ActivityDetial activityDetial) {
			this.activityDetial = activityDetial;
		}
		public static class ActivityDetial {
			/**
			 * The boolean field is named isSuperTeam, so its accessors are isSuperTeam() and
			 * setSuperTeam(boolean) rather than isIsSuperTeam.
			 */
			private boolean isSuperTeam;
			private int headsPrice;
			private String beginTime;
			private int groupNum;
			private int membersPrice;
			private String endTime;
			private int timeLimit;
			private String id;
			/**
			 * The member list is returned as stored and may be null, so callers see an unset list
			 * differently from an empty one.
			 */
			private List<GroupPurchaseDetail> activityItemGroupPurchaseDetail;
			public boolean isSuperTeam() {
				return isSuperTeam;
			}
			public int getHeadsPrice() {
				return headsPrice;
			}
			public String getBeginTime() {
				return beginTime;
			}
			public int getGroupNum() {
				return groupNum;
			}
			public int getMembersPrice() {
				return membersPrice;
			}
			public String getEndTime() {
				return endTime;
			}
			public int getTimeLimit() {
				return timeLimit;
			}
			public String getId() {
				return id;
			}
			public List<GroupPurchaseDetail> getActivityItemGroupPurchaseDetail() {
				return activityItemGroupPurchaseDetail;
			}
			public void setSuperTeam(boolean isSuperTeam) {
				this.isSuperTeam = isSuperTeam;
			}
			public void setHeadsPrice(int headsPrice) {
				this.headsPrice = headsPrice;
			}
			public void setBeginTime(String beginTime) {
				this.beginTime = beginTime;
			}
			public void setGroupNum(int groupNum) {
				this.groupNum = groupNum;
			}
			public void setMembersPrice(int membersPrice) {
				this.membersPrice = membersPrice;
			}
			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}
			public void setTimeLimit(int timeLimit) {
				this.timeLimit = timeLimit;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setActivityItemGroupPurchaseDetail(List<GroupPurchaseDetail> activityItemGroupPurchaseDetail) {
				this.activityItemGroupPurchaseDetail = activityItemGroupPurchaseDetail;
			}
			/**
			 * GroupPurchaseDetail has its own groupNum and endTime, separate from the enclosing
			 * detail's fields of the same names; nothing here keeps the two in step.
			 */
			public static class GroupPurchaseDetail {
				private String studentId;
				private int groupNum;
				private String studentNickName;
				private String endTime;
				private String id;
				private int studentNumber;
				private String studentHeadImg;
				public String getStudentId() {
					return studentId;
				}
				public int getGroupNum() {
					return groupNum;
				}
				public String getStudentNickName() {
					// TextUtils.isEmpty is true for both null and "", so either yields the fixed
					// "匿名用户" label. Any other value is returned unchanged, including a single
					// space " ".
					return TextUtils.isEmpty(studentNickName) ? "匿名用户" : studentNickName;
				}
				public String getEndTime() {
					return endTime;
				}
				public String getId() {
					return id;
				}
				public int getStudentNumber() {
					return studentNumber;
				}
				public String getStudentHeadImg() {
					return studentHeadImg;
				}
				public void setStudentId(String studentId) {
					this.studentId = studentId;
				}
				public void setGroupNum(int groupNum) {
					this.groupNum = groupNum;
				}
				public void setStudentNickName(String studentNickName) {
					this.studentNickName = studentNickName;
				}
				public void setEndTime(String endTime) {
					this.endTime = endTime;
				}
				public void setId(String id) {
					this.id = id;
				}
				public void setStudentNumber(int studentNumber) {
					this.studentNumber = studentNumber;
				}
				public void setStudentHeadImg(String studentHeadImg) {
					this.studentHeadImg = studentHeadImg;
				}
			}
		}
	}

	public static class Share {
		private String activityId;
		private int marketingTypeEnum;
		private String activityDetailId;
		/**
		 * Refers to Share.ActivityDetial, which describes a resource with names, prices and a
		 * proportionDto list.
		 */
		private ActivityDetial activityDetial;
		public String getActivityId() {
			return activityId;
		}
		public int getMarketingTypeEnum() {
			return marketingTypeEnum;
		}
		public String getActivityDetailId() {
			return activityDetailId;
		}
		public ActivityDetial getActivityDetial() {
			return activityDetial;
		}
		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}
		public void setMarketingTypeEnum(int marketingTypeEnum) {
			this.marketingTypeEnum = marketingTypeEnum;
		}
		public void setActivityDetailId(String activityDetailId) {
			this.activityDetailId = activityDetailId;
		}
		public void setActivityDetial(ActivityDetial activityDetial) {
			this.activityDetial = activityDetial;
		}
		public static class ActivityDetial {
			private String resourceTypeEnum;
			private String coverPic;
			private String adminBaseResourceId;
			/**
			 * price and cPrice are Strings, unlike the int prices in Limited and Seckill, so
			 * numeric comparison needs parsing first.
			 */
			private String price;
			private String name;
			private String id;
			private String cPrice;
			private List<ProportionDto> proportionDto;
			public String getResourceTypeEnum() {
				return resourceTypeEnum;
			}
			public String getCoverPic() {
				return coverPic;
			}
			public String getAdminBaseResourceId() {
				return adminBaseResourceId;
			}
			public String getPrice() {
				return price;
			}
			public String getName() {
				return name;
			}
			public List<ProportionDto> getProportionDto() {
				return proportionDto;
			}
			/**
			 * setId and getId sit apart from the other accessors but read and write the same id
			 * field.
			 */
			public void setId(String id) {
				this.id = id;
			}
			public void setResourceTypeEnum(String resourceTypeEnum) {
				this.resourceTypeEnum = resourceTypeEnum;
			}
			/**
			 * The cPrice accessors are spelled setcPrice and getcPrice, with a lower-case c after
			 * set and get.
			 */
			public void setcPrice(String cPrice) {
				this.cPrice = cPrice;
			}
			public String getId() {
				return id;
			}
			public String getcPrice() {
				return cPrice;
			}
			public void setCoverPic(String coverPic) {
				this.coverPic = coverPic;
			}
			public void setAdminBaseResourceId(String adminBaseResourceId) {
				this.adminBaseResourceId = adminBaseResourceId;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setProportionDto(List<ProportionDto> proportionDto) {
				this.proportionDto = proportionDto;
			}
			public static class ProportionDto {

				private String indirectProportion;
				/**
				 * directProportion is a double but indirectProportion is a String, so the two
				 * cannot be combined without parsing the string.
				 */
				private double directProportion;
				private int level;

				public String getIndirectProportion() {
					return indirectProportion;
				}

				public double getDirectProportion() {
					return directProportion;
				}

				/**
				 * level is a plain int that reads 0 when unset; nothing here orders or
				 * deduplicates proportionDto entries by it.
				 */
				public int getLevel() {
					return level;
				}

				public void setIndirectProportion(String indirectProportion) {
					this.indirectProportion = indirectProportion;
				}

				public void setDirectProportion(double directProportion) {
					this.directProportion = directProportion;
				}

				public void setLevel(int level) {
					this.level = level;
				}
			}
		}
	}
}
