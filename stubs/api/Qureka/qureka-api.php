[
 {
  "Qid": "1",
  "Qadtype": "Banner",
  "Qlink": "example.com/quiz",
  "Qimg": "http://api.example/images/ad.png"
 },
 {
  "Qid": "2",
  "Qadtype": "Interstitial",
  "Qlink": "https://example.com/play",
  "Qimg": "http://api.example/images/ad.png"
 }
]
