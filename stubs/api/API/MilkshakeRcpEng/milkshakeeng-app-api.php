[
 {
  "mshkban": "sample_banner",
  "mshkintr": "sample_interstitial",
  "app_service": "Qureka",
  "app_status": "3"
 }
]
